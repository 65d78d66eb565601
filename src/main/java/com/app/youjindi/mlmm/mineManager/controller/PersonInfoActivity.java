/*
 * Shows a personal profile form with name, sex, height, waistline and birth date, fills it from
 * the server record for the logged-in user, and posts it back as either a new record or an edit.
 * initView wires the click handlers, builds the date picker and starts the load. Each request
 * stores its JSON in the shared requestParams field and passes a request code; doInBackground
 * picks the URL for that code and onSuccess routes the reply to a parser. The load sets
 * isEditMember and fixUserId, which the save path reads later. A save first writes nickname, age,
 * height and sex to local preferences and then sends the request.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.CommonUtils;
import com.app.youjindi.mlmm.Utils.DatePickerUtil.CustomDatePicker;
import com.app.youjindi.mlmm.Utils.DatePickerUtil.TimeUtils;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.scaleManager.model.MemberDataModel;
import com.app.youjindi.mlmm.scaleManager.model.StatusMessageModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.huibase.Utils.RulerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Edits the user's own profile on the family-member layout. On open it loads the saved record
 * (request REQUESTMEMBERINFO); if one exists the form switches to edit mode and saving calls the
 * edit endpoint (FIXMEMBERINFO), otherwise saving adds a new record (ADDMEMBERINFO).
 */
@ContentView(R.layout.activity_family_member_add)
public class PersonInfoActivity extends BaseStatusBarActivity implements View.OnClickListener {

    /**
     * Required by memberInfoIsEmpty and sent as "nickname" on both add and edit.
     */
    @ViewInject(R.id.etMemberAdd_name)
    private EditText etMemberAdd_name;

    /**
     * The two images only show which sex is picked; chooseGender swaps them, and memberSex holds
     * the value that is sent.
     */
    @ViewInject(R.id.ivMemberAdd_nan)
    private ImageView ivMemberAdd_nan;
    @ViewInject(R.id.llMemberAdd_nan)
    private LinearLayout llMemberAdd_nan;

    @ViewInject(R.id.ivMemberAdd_nv)
    private ImageView ivMemberAdd_nv;
    @ViewInject(R.id.llMemberAdd_nv)
    private LinearLayout llMemberAdd_nv;

    /**
     * Shows height with a "cm" suffix, which each request strips before sending, so "170cm" goes
     * out as "170".
     */
    @ViewInject(R.id.tvMemberAdd_height)
    private TextView tvMemberAdd_height;
    @ViewInject(R.id.llMemberAdd_height)
    private LinearLayout llMemberAdd_height;

    @ViewInject(R.id.tvMemberAdd_waistline)
    private TextView tvMemberAdd_waistline;
    @ViewInject(R.id.llMemberAdd_waistline)
    private LinearLayout llMemberAdd_waistline;

    @ViewInject(R.id.tvMemberAdd_birth)
    private TextView tvMemberAdd_birth;
    @ViewInject(R.id.llMemberAdd_birth)
    private LinearLayout llMemberAdd_birth;

    @ViewInject(R.id.tvMemberAdd_save)
    private TextView tvMemberAdd_save;


    /**
     * Both ruler dialogs are built on their first opening and reused after that.
     */
    private Dialog waistDialog;
    private Dialog heightDialog;
    private CustomDatePicker customDatePicker;
    /**
     * Set once in initDatePicker in the "yyyy-MM-dd HH:mm" form; it is the picker's upper bound
     * and its start point while no birth date is shown.
     */
    private String timeNow;

    /**
     * Last value confirmed on the height ruler, kept without "cm"; while empty the ruler is not
     * scrolled on open. initMemberInfoData sets only the TextView, so a loaded height does not
     * fill this field.
     */
    private String height = "";
    private String waistline = "";
    private int memberSex = 1;//1男，2女
    private boolean isEditMember = false;

    /**
     * Sent only by the add request; the edit request has no type field.
     */
    private String memberType = "1";
    /**
     * Pattern passed to TimeUtils in both directions; a shown birth date plus " 00:00" matches it.
     */
    private String formatNeed = "yyyy-MM-dd HH:mm";//时间格式
    /**
     * Id of the loaded record, set only in initMemberInfoData; the edit request sends it as "id",
     * so the edit path depends on a load having succeeded.
     */
    private String fixUserId;

    @Override
    public void initView(String title) {
        // The title argument is ignored and a fixed title is passed instead.
        super.initView("个人信息");
        // Listeners and the date picker are set up before the load starts, because the load reply
        // fills these views later.
        initViewListener();
        initDatePicker();
        requestMemberListDataApi();
    }

    /**
     * Runs after each parsed load reply so the save button label matches the endpoint that a save
     * will use.
     */
    public void showBottomButtonEvent() {
        if (isEditMember) {
            tvMemberAdd_save.setText("修改信息");
        } else {
            tvMemberAdd_save.setText("保存信息");
        }
    }

    /**
     * All six views share this activity as their listener, and onClick tells them apart by view
     * id.
     */
    private void initViewListener() {
        View[] viewArray = new View[]{
                llMemberAdd_nan, llMemberAdd_nv, llMemberAdd_height,
                llMemberAdd_birth, llMemberAdd_waistline,
                tvMemberAdd_save};
        for (View v : viewArray) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMemberAdd_nan:
                chooseGender(1);
                break;
            case R.id.llMemberAdd_nv:
                chooseGender(2);
                break;
            case R.id.llMemberAdd_height:
                showHeightPopupWindow();
                break;
            case R.id.llMemberAdd_waistline:
                showWaistPopupWindow();
                break;
            case R.id.llMemberAdd_birth:
                // With no birth date shown, the picker opens at the current time. Otherwise the
                // shown "yyyy-MM-dd" text gets " 00:00" added to match formatNeed, and
                // formatHaveToBase converts it to the form the picker expects.
                String dateText = tvMemberAdd_birth.getText().toString();
                if (dateText.equals("")) {
                    customDatePicker.show(timeNow);
                } else {
                    String birthdayNeed = dateText + " 00:00";
                    String birthdayBase = TimeUtils.formatHaveToBase(birthdayNeed, formatNeed);
                    customDatePicker.show(birthdayBase);
                }
                break;
            case R.id.tvMemberAdd_save:
                // Sex is not checked here because memberSex always holds 1 or 2.
                if (memberInfoIsEmpty()) {
                    DialogToast.T.showToast(PersonInfoActivity.this, "请完善信息");
                } else {
                    // Any exception from the local save, such as a birth date after today or one
                    // that will not parse, is only printed. The nickname may already be stored by
                    // then, while age, height and sex are not, and the server request below is
                    // still sent.
                    try {
                        saveUserHealthInfo();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // isEditMember is set by the load, which runs again after an add, so the
                    // endpoint depends on whether the server already had a record.
                    if (isEditMember) {
                        fixMemberListDataApi();
                    } else {
                        addMemberListDataApi();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true on the first blank text among name, height, waistline and birth date. The "cm"
     * suffix means a height or waistline is blank only before its first value is set.
     */
    public boolean memberInfoIsEmpty() {
        if (TextUtils.isEmpty(etMemberAdd_name.getText().toString()))
            return true;

        if (TextUtils.isEmpty(tvMemberAdd_height.getText().toString()))
            return true;

        if (TextUtils.isEmpty(tvMemberAdd_waistline.getText().toString()))
            return true;

        if (TextUtils.isEmpty(tvMemberAdd_birth.getText().toString()))
            return true;

        return false;
    }

    /**
     * 添加家庭成员
     **/
    public void addMemberListDataApi() {
        // The progress dialog is closed later by statusMessageJsonToModel or onFailure.
        dialog.show();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", commonPreferences.getUserId());
        paramsMap.put("type", memberType);
        // headImg and weight are always sent empty, and relation is a fixed text.
        paramsMap.put("headImg", "");
        paramsMap.put("relation", "家庭成员");
        paramsMap.put("sex", memberSex + "");
        paramsMap.put("nickname", etMemberAdd_name.getText().toString());
        // Strips the display suffix, so "170cm" is sent as "170"; waistline below works the same
        // way.
        paramsMap.put("height", tvMemberAdd_height.getText().toString().replace("cm", ""));
        paramsMap.put("weight", "");
        paramsMap.put("waistline", tvMemberAdd_waistline.getText().toString().replace("cm", ""));
        // Sent as shown: the "yyyy-MM-dd" text from the picker, or the text the load set.
        paramsMap.put("birthday", tvMemberAdd_birth.getText().toString());
        requestParams = RequestParamsModel.commonRequestParamsToJson(paramsMap);
        // Request codes REQUESTMEMBERINFO, ADDMEMBERINFO and FIXMEMBERINFO must match the cases in
        // doInBackground and onSuccess; an unmatched code sends nothing.
        request(CommonCode.ADDMEMBERINFO, true);
    }

    /**
     * 请求回家庭成员列表数据
     **/
    public void requestMemberListDataApi() {
        // Only the user id is sent, and onSuccess routes the reply to
        // requestMemberInfoDataJsonToModel.
        dialog.show();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", commonPreferences.getUserId());
        requestParams = RequestParamsModel.commonRequestParamsToJson(paramsMap);
        request(CommonCode.REQUESTMEMBERINFO, true);
    }

    /**
     * 修改家庭成员信息
     **/
    public void fixMemberListDataApi() {
        // Unlike the add request, this one keys the record by fixUserId and sends no userId, type
        // or relation.
        dialog.show();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", fixUserId);
        paramsMap.put("headImg", "");
        paramsMap.put("sex", memberSex + "");
        paramsMap.put("nickname", etMemberAdd_name.getText().toString());
        paramsMap.put("height", tvMemberAdd_height.getText().toString().replace("cm", ""));
        paramsMap.put("weight", "");
        paramsMap.put("waistline", tvMemberAdd_waistline.getText().toString().replace("cm", ""));
        paramsMap.put("birthday", tvMemberAdd_birth.getText().toString());
        requestParams = RequestParamsModel.commonRequestParamsToJson(paramsMap);
        request(CommonCode.FIXMEMBERINFO, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult result) throws HttpException {
        // Each case posts the requestParams that the matching builder stored just before calling
        // request, so the body sent is whatever the latest builder wrote.
        switch (requestCode) {
            case CommonCode.REQUESTMEMBERINFO:
                action.requestPostHttpData(result, requestParams, CommonUrl.getUserInfoByUserId);
                break;
            case CommonCode.ADDMEMBERINFO:
                action.requestPostHttpData(result, requestParams, CommonUrl.addUserInfo);
                break;
            case CommonCode.FIXMEMBERINFO:
                action.requestPostHttpData(result, requestParams, CommonUrl.editUserInfo);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Each reply is passed on as its toString() text, and every parser closes the progress
        // dialog first.
        switch (requestCode) {
            case CommonCode.REQUESTMEMBERINFO:
                requestMemberInfoDataJsonToModel(result.toString());
                break;
            case CommonCode.ADDMEMBERINFO:
                statusMessageJsonToModel(result.toString());
                // Reloads the record, so a further save edits it instead of adding another.
                requestMemberListDataApi();
                break;
            case CommonCode.FIXMEMBERINFO:
                statusMessageJsonToModel(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The same network error is shown for every request code. isEditMember is left as it was,
        // so after a failed load a save still goes to the add endpoint.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    //Json转对象
    public void requestMemberInfoDataJsonToModel(String jsonString) {
        // Closed first so that every branch below, including the exception branch, ends with the
        // dialog gone.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                MemberDataModel model = JsonMananger.jsonToBean(jsonString, MemberDataModel.class);
                if (model != null) {
                    // Status 1 with a non-empty data list puts the first entry into the form. Any
                    // other status, or an empty list, leaves the form in add mode.
                    if (model.getStatus() == 1 && model.getData().size() > 0) {
                        isEditMember = true;
                        initMemberInfoData(model.getData().get(0));
                    } else {
                        isEditMember = false;
                    }
                    // The label is refreshed in both of these branches but not when the reply
                    // cannot be parsed into a model.
                    showBottomButtonEvent();
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException ex) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void initMemberInfoData(MemberDataModel.DataDTO model) {
        fixUserId = model.getId();
        etMemberAdd_name.setText(model.getNickname());
        // Adds the suffix that the requests strip again, so a stored 170 shows as "170cm".
        tvMemberAdd_height.setText(model.getHeight() + "cm");
        tvMemberAdd_waistline.setText(model.getWaistline() + "cm");
        tvMemberAdd_birth.setText(model.getBirthday());
        // Only "1" selects the first option; any other sex value selects the second one.
        if (model.getSex().equals("1")) {
            chooseGender(1);
        } else {
            chooseGender(2);
        }
    }

    //Json转对象
    public void statusMessageJsonToModel(String jsonString) {
        // Closed before parsing, so a failed add or edit reply still clears the progress dialog.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                StatusMessageModel model = JsonMananger.jsonToBean(jsonString, StatusMessageModel.class);
                if (model != null) {
                    // Status 1 shows the server message; any other status shows it as an error.
                    if (model.getStatus() == 1) {
                        DialogToast.T.showAnimToast(PersonInfoActivity.this, model.getMsg());
                    } else {
                        ToastUtils.showAnimErrorToast(model.getMsg());
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException ex) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * 选择性别
     **/
    private void chooseGender(int type) {
        // Type 1 selects the first option and any other value selects the second; the two images
        // are swapped so only the selected option shows ic_choose_02.
        if (type == 1) {
            memberSex = 1;
            ivMemberAdd_nan.setImageResource(R.drawable.ic_choose_02);
            ivMemberAdd_nv.setImageResource(R.drawable.ic_choose_01);
        } else {
            memberSex = 2;
            ivMemberAdd_nan.setImageResource(R.drawable.ic_choose_01);
            ivMemberAdd_nv.setImageResource(R.drawable.ic_choose_02);
        }
    }

    /**
     * 显示选择腰围界面
     **/
    private void showWaistPopupWindow() {
        // The view is inflated once; later openings reuse the one the dialog shows.
        final View popWaistView = waistDialog == null
                ? LayoutInflater.from(this).inflate(R.layout.popup_waist, null) : waistDialog.getWindow().getDecorView();
        // Runs only on the first opening: it sets the content view, stretches it to the full
        // display width, and anchors the dialog to the bottom edge.
        if (waistDialog == null) {
            waistDialog = new Dialog(mContext, R.style.BottomDialog);
            waistDialog.setContentView(popWaistView);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) popWaistView.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            popWaistView.setLayoutParams(params);

            waistDialog.setCanceledOnTouchOutside(true);
            waistDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        waistDialog.show();

        // The ruler and buttons are looked up on every opening, and setting the listeners again
        // replaces the previous ones, since a view holds only one click listener.
        final RulerView rulerView_waist = (RulerView) popWaistView.findViewById(R.id.rulerView_waist);
        rulerView_waist.getLayoutParams().width = CommonUtils.getScreenWidth(this);

        popWaistView.findViewById(R.id.tvWaist_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waistDialog.dismiss();
            }
        });

        popWaistView.findViewById(R.id.tvWaist_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ruler text is stored without a suffix in waistline, which is later used to
                // scroll the ruler, and it is shown with "cm".
                waistline = rulerView_waist.getResultText().toString();
                tvMemberAdd_waistline.setText(waistline + "cm");
                waistDialog.dismiss();
            }
        });

        // Reopening scrolls to the last confirmed value, so "75" is parsed to 75.0 and the ruler
        // starts there.
        if (!waistline.equals("")) {
            rulerView_waist.computeScrollTo(Float.parseFloat(waistline));
        }
    }

    /**
     * 显示选择身高界面
     **/
    private void showHeightPopupWindow() {
        // The view is inflated once; later openings reuse the one the dialog shows.
        final View popHeightView = heightDialog == null
                ? LayoutInflater.from(this).inflate(R.layout.popup_height, null) : heightDialog.getWindow().getDecorView();
        // Same one-time setup as the waist dialog: full display width, anchored to the bottom,
        // cancelled by a touch outside.
        if (heightDialog == null) {
            heightDialog = new Dialog(mContext, R.style.BottomDialog);
            heightDialog.setContentView(popHeightView);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) popHeightView.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            popHeightView.setLayoutParams(params);

            heightDialog.setCanceledOnTouchOutside(true);
            heightDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        heightDialog.show();

        final RulerView rulerView_height = (RulerView) popHeightView.findViewById(R.id.rulerView_height);
        rulerView_height.getLayoutParams().width = CommonUtils.getScreenWidth(this);

        popHeightView.findViewById(R.id.tvHeight_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                heightDialog.dismiss();
            }
        });

        popHeightView.findViewById(R.id.tvHeight_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The height is stored without a suffix for the next opening and shown with "cm"
                // for the form.
                height = rulerView_height.getResultText().toString();
                tvMemberAdd_height.setText(height + "cm");
                heightDialog.dismiss();
            }
        });

        // Only a value confirmed in this dialog scrolls the ruler; a loaded height does not.
        if (!height.equals("")) {
            rulerView_height.computeScrollTo(Float.parseFloat(height));
        }
    }

    /**
     * 时间控件初始化
     **/
    private void initDatePicker() {
        // Uses the same pattern as formatNeed, so timeNow can be passed straight to the picker as
        // its upper bound.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        timeNow = sdf.format(new Date());

        // The picked time is turned into formatNeed form, and only the part before the space is
        // kept, so the text shows just the "yyyy-MM-dd" date.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                String needTime = TimeUtils.formatBaseToNeed(time, formatNeed);
                String[] birthSplit = needTime.split(" ");
                tvMemberAdd_birth.setText(birthSplit[0]);
            }
        }, "1700-01-01 00:00", timeNow);
        // Hides the time columns, since only the date part is kept.
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(true);
        customDatePicker.setTittle("请选择日期");
    }

    /**
     * 计算年龄
     **/
    public int caculateMemberAge(Date birthDay) throws Exception {
        // Throws when the birth date is after the current time. A null date also fails here,
        // because Date.before needs a non-null argument.
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Starts from the difference in years and subtracts one if this year's birthday is still
        // ahead. For example, with a birthday in the same month but day 20 and today's day 10, the
        // age drops by one. Month numbers start at zero, but this does not matter here because
        // they are only compared.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * Parses "yyyy-MM-dd" with the default locale and returns null on any parse error.
     * caculateMemberAge then throws on that null, and the save-button handler catches the
     * exception.
     */
    public Date getDate(String dateText) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(dateText);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存本人的信息
     */
    public void saveUserHealthInfo() throws Exception {
        //保存昵称
        commonPreferences.saveNickName(etMemberAdd_name.getText().toString());
        //保存年龄、身高、性别
        int age = caculateMemberAge(getDate(tvMemberAdd_birth.getText().toString()));
        // Stores the computed age, the height without "cm", and memberSex as text, all before the
        // server confirms the save.
        commonPreferences.saveUserAgeHeightSexInfo(age + "",
                tvMemberAdd_height.getText().toString().replace("cm", ""), memberSex + "");
    }

}
