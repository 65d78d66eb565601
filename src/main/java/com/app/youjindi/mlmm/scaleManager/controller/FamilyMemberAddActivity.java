/*
 * Lets the user add a new family member or edit an existing one, depending on the "ISEDIT" intent
 * extra read in initView. Gender rows, bottom-sheet ruler dialogs for height and waistline, and a
 * date picker for the birthday fill the on-screen fields. Save checks that the four text fields
 * are filled and posts them as a parameter map. Each request goes through the base activity's
 * request(code, ...): doInBackground picks the URL by that code, and onSuccess sends the JSON to a
 * parser chosen by the same code. In edit mode the stored record is fetched first and written into
 * the fields, and a successful add or edit closes the screen.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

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
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.huibase.Utils.RulerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation binds the layout to this activity, and each ViewInject field
 * is filled with the view of that id before initView uses it.
 */
@ContentView(R.layout.activity_family_member_add)
public class FamilyMemberAddActivity extends BaseStatusBarActivity implements View.OnClickListener {

    /**
     * 男，女
     */
    @ViewInject(R.id.llMemberAdd_nan)
    private LinearLayout llMemberAdd_nan;
    @ViewInject(R.id.llMemberAdd_nv)
    private LinearLayout llMemberAdd_nv;
    @ViewInject(R.id.ivMemberAdd_nan)
    private ImageView ivMemberAdd_nan;
    @ViewInject(R.id.ivMemberAdd_nv)
    private ImageView ivMemberAdd_nv;

    /**
     * 昵称
     */
    @ViewInject(R.id.etMemberAdd_name)
    private EditText etMemberAdd_name;

    /**
     * 身高+选择弹框
     */
    @ViewInject(R.id.llMemberAdd_height)
    private LinearLayout llMemberAdd_height;
    @ViewInject(R.id.tvMemberAdd_height)
    private TextView tvMemberAdd_height;

    /**
     * 腰围+选择弹框
     */
    @ViewInject(R.id.llMemberAdd_waistline)
    private LinearLayout llMemberAdd_waistline;
    @ViewInject(R.id.tvMemberAdd_waistline)
    private TextView tvMemberAdd_waistline;

    /**
     * 出生日期
     */
    @ViewInject(R.id.llMemberAdd_birth)
    private LinearLayout llMemberAdd_birth;
    @ViewInject(R.id.tvMemberAdd_birth)
    private TextView tvMemberAdd_birth;
    private CustomDatePicker customDatePicker;

    /**
     * 保存信息
     */
    @ViewInject(R.id.tvMemberAdd_save)
    private TextView tvMemberAdd_save;


    /**
     * 弹出框
     */
    private Dialog heightDialog, waistDialog;

    /**
     * These hold the last value confirmed in a ruler dialog, without "cm", and preset the ruler
     * when it is opened again; an empty string means nothing has been picked yet. Only the ruler
     * OK buttons set them, so values loaded in edit mode do not preset the rulers.
     */
    private String height = "";
    private String waistline = "";
    /**
     * Set in initDatePicker to the current time in formatNeed; it is both the picker's upper bound
     * and its starting point when no birthday has been chosen.
     */
    private String timeNow;
    /**
     * Holds 1 or 2 as set by chooseGender and is sent as the "sex" parameter; starts at 1 until a
     * row is tapped or edit data is loaded.
     */
    private int memberSex = 1;

    /**
     * memberId is used only in edit mode. memberType is replaced in initView by the "MEMBERTYPE"
     * extra, which becomes null if the intent lacks it, and is sent only when adding.
     */
    private boolean isEditMember = false;
    private String memberId = "";
    private String memberType = "2";


    @Override
    public void initView(String title) {

        // The mode decides the title, the save button text, and whether the existing record is
        // fetched; the fetch is asynchronous, so its data arrives after the listeners and picker
        // below are set up.
        isEditMember = getIntent().getBooleanExtra("ISEDIT", false);
        memberType = getIntent().getStringExtra("MEMBERTYPE");

        if (isEditMember) {
            super.initView("修改成员信息");
            tvMemberAdd_save.setText("修改信息");

            memberId = getIntent().getStringExtra("MEMBERID");
            requestMemberInfoDataApi();
        } else {
            super.initView("添加家庭成员");
            tvMemberAdd_save.setText("添加成员");
        }

        initViewListener();
        // Must run before the birthday row can be used, because onClick reads customDatePicker and
        // timeNow.
        initDatePicker();
    }

    /**
     * 初始化监听器
     */
    private void initViewListener() {
        // Every listed view shares this activity as its listener, and onClick tells them apart by
        // view id.
        for (View view : new View[]{llMemberAdd_nan, llMemberAdd_nv,
                llMemberAdd_height,
                llMemberAdd_birth,
                llMemberAdd_waistline,
                tvMemberAdd_save}) {
            view.setOnClickListener(this);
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
                String tempDate = tvMemberAdd_birth.getText().toString();
                // With no birthday yet, the picker opens at the current time. Otherwise the stored
                // date is widened to formatNeed first, e.g. "1990-05-12" becomes "1990-05-12
                // 00:00", before TimeUtils converts it for the picker.
                if (tempDate.equals("")) {
                    customDatePicker.show(timeNow);
                } else {
                    String nowDate = TimeUtils.formatHaveToBase(tempDate + " 00:00", formatNeed);
                    customDatePicker.show(nowDate);
                }
                break;
            case R.id.tvMemberAdd_save:
                // Gender always has a value, so only the four text fields can block saving.
                if (memberInfoIsEmpty()) {
                    DialogToast.T.showToast(this, "请完善信息");
                } else {
                    if (isEditMember)
                        fixMemberListDataApi();
                    else
                        addMemberListDataApi();
                }

                break;
        }
    }

    /**
     * 检测信息是否填写完整
     */
    public boolean memberInfoIsEmpty() {
        // Returns true as soon as name, height, waistline or birthday shows empty text. Height and
        // waistline show values such as "170cm", so only emptiness is checked here, not the
        // number.
        if (TextUtils.isEmpty(etMemberAdd_name.getText().toString())) {
            return true;
        }
        if (TextUtils.isEmpty(tvMemberAdd_height.getText().toString())) {
            return true;
        }
        if (TextUtils.isEmpty(tvMemberAdd_waistline.getText().toString())) {
            return true;
        }
        if (TextUtils.isEmpty(tvMemberAdd_birth.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * Shows the loading dialog, which the parsers or onFailure dismiss. The "cm" suffix is
     * stripped, so "170cm" is sent as "170"; headImg and weight go out empty. The JSON is kept in
     * the shared requestParams field, which doInBackground reads, so it must be set before request
     * is called.
     */
    public void addMemberListDataApi() {
        dialog.show();

        HashMap<String, String> mapParams = new HashMap<>();

        mapParams.put("userId", commonPreferences.getUserId());
        mapParams.put("type", memberType);
        mapParams.put("headImg", "");
        mapParams.put("relation", "家庭成员");
        mapParams.put("sex", memberSex + "");
        mapParams.put("nickname", etMemberAdd_name.getText().toString());
        mapParams.put("height", tvMemberAdd_height.getText().toString().replace("cm", ""));
        mapParams.put("weight", "");
        mapParams.put("waistline", tvMemberAdd_waistline.getText().toString().replace("cm", ""));
        mapParams.put("birthday", tvMemberAdd_birth.getText().toString());

        requestParams = RequestParamsModel.commonRequestParamsToJson(mapParams);
        request(CommonCode.ADDMEMBERINFO, true);
    }


    /**
     * Fetches the member named by memberId; the reply is handled by
     * requestMemberInfoDataJsonToModel.
     */
    public void requestMemberInfoDataApi() {
        dialog.show();
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("id", memberId);
        requestParams = RequestParamsModel.commonRequestParamsToJson(mapParams);
        request(CommonCode.REQUESTMEMBERINFO, true);
    }


    /**
     * Sends the same fields as addMemberListDataApi, but keyed by the member "id" instead of
     * userId and type.
     */
    public void fixMemberListDataApi() {
        dialog.show();
        HashMap<String, String> mapParams = new HashMap<>();

        mapParams.put("id", memberId);
        mapParams.put("headImg", "");
        mapParams.put("relation", "家庭成员");
        mapParams.put("sex", memberSex + "");
        mapParams.put("nickname", etMemberAdd_name.getText().toString());
        mapParams.put("height", tvMemberAdd_height.getText().toString().replace("cm", ""));
        mapParams.put("weight", "");
        mapParams.put("waistline", tvMemberAdd_waistline.getText().toString().replace("cm", ""));
        mapParams.put("birthday", tvMemberAdd_birth.getText().toString());

        requestParams = RequestParamsModel.commonRequestParamsToJson(mapParams);
        request(CommonCode.FIXMEMBERINFO, true);
    }


    @Override
    public void doInBackground(int requestCode, com.norridor.huibase.BaseAsyncManager.AsyncResult result) throws com.norridor.huibase.BaseAsyncManager.HttpException {
        // All three requests are POSTs of the requestParams last built, sent to the URL that
        // matches the code.
        switch (requestCode) {
            case CommonCode.ADDMEMBERINFO:
                action.requestPostHttpData(result, requestParams, CommonUrl.addUserInfo);
                break;
            case CommonCode.REQUESTMEMBERINFO:
                action.requestPostHttpData(result, requestParams, CommonUrl.getUserInfoById);
                break;
            case CommonCode.FIXMEMBERINFO:
                action.requestPostHttpData(result, requestParams, CommonUrl.editUserInfo);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Add and edit replies share one status parser; the fetch reply fills the form.
        switch (requestCode) {
            case CommonCode.ADDMEMBERINFO:
                statusMessageJsonToModel(result.toString());
                break;
            case CommonCode.REQUESTMEMBERINFO:
                requestMemberInfoDataJsonToModel(result.toString());
                break;
            case CommonCode.FIXMEMBERINFO:
                statusMessageJsonToModel(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Any failed request dismisses the loading dialog and shows the same network error toast.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * Only a status of 1 fills the form, from the first element of the data list; other statuses
     * close the dialog without a message. A null model or empty JSON shows the failure toast.
     */
    public void requestMemberInfoDataJsonToModel(String jsonData) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                MemberDataModel response = JsonMananger.jsonToBean(jsonData, MemberDataModel.class);
                if (response != null) {
                    if (response.getStatus() == 1)
                        initMemberInfoData(response.getData().get(0));
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A parse failure in JsonMananger surfaces as HttpException and shows the separate
            // "unusual" toast.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * 填充成员信息
     */
    public void initMemberInfoData(MemberDataModel.DataDTO data) {
        etMemberAdd_name.setText(data.getNickname());
        // Appends "cm" to match what the rulers write, so save strips it again symmetrically.
        tvMemberAdd_height.setText(data.getHeight() + "cm");
        tvMemberAdd_waistline.setText(data.getWaistline() + "cm");
        tvMemberAdd_birth.setText(data.getBirthday());

        // A sex of "1" selects the first row; any other value selects the second.
        if (data.getSex().equals("1")) {
            chooseGender(1);
        } else {
            chooseGender(2);
        }
    }

    /**
     * On status 1 it shows the server's message and finishes the activity; any other status leaves
     * the form open without a message.
     */
    public void statusMessageJsonToModel(String jsonData) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                StatusMessageModel response = JsonMananger.jsonToBean(jsonData, StatusMessageModel.class);
                if (response != null) {
                    if (response.getStatus() == 1) {
                        DialogToast.T.showAnimToast(this, response.getMsg());
                        finish();
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * 选择男女
     */
    private void chooseGender(int getPosition) {
        // A value of 1 selects the first row; any other value is stored as 2. The chosen row's
        // icon becomes ic_choose_02 and the other becomes ic_choose_01.
        if (getPosition == 1) {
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
     * 底部弹窗
     */
    private void showWaistPopupWindow() {
        // A view is inflated on every call, but only the first one becomes the dialog's content;
        // later calls reuse the cached dialog, so the lookups below go through the dialog to reach
        // the view it holds. The button listeners are set again on each show and replace the
        // earlier ones.
        View rightPopView = LayoutInflater.from(this).inflate(R.layout.popup_waist, null);
        if (waistDialog == null) {
            waistDialog = new Dialog(mContext, R.style.BottomDialog);
            waistDialog.setContentView(rightPopView);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rightPopView.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            rightPopView.setLayoutParams(params);
            waistDialog.setCanceledOnTouchOutside(true);
            waistDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        waistDialog.show();

        // The ruler is stretched to the screen width each time the dialog is shown.
        final RulerView rulerView_waist = waistDialog.findViewById(R.id.rulerView_waist);
        rulerView_waist.getLayoutParams().width = CommonUtils.getScreenWidth(this);

        waistDialog.findViewById(R.id.tvWaist_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waistDialog.dismiss();
            }
        });

        waistDialog.findViewById(R.id.tvWaist_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the ruler's text without a unit, e.g. "80", and shows it as "80cm".
                waistline = rulerView_waist.getResultText().toString();
                tvMemberAdd_waistline.setText(waistline + "cm");
                waistDialog.dismiss();
            }
        });

        if (!waistline.equals("")) {
            // Scrolls the ruler back to the last confirmed value; e.g. "80" parses to 80.0f.
            rulerView_waist.computeScrollTo(Float.parseFloat(waistline));
        }
    }


    /**
     * 底部弹窗
     */
    private void showHeightPopupWindow() {
        // Works the same way as the waist dialog, but with the height layout, ruler and buttons,
        // storing into height.
        View rightPopView = LayoutInflater.from(this).inflate(R.layout.popup_height, null);
        if (heightDialog == null) {
            heightDialog = new Dialog(mContext, R.style.BottomDialog);
            heightDialog.setContentView(rightPopView);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rightPopView.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            rightPopView.setLayoutParams(params);
            heightDialog.setCanceledOnTouchOutside(true);
            heightDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        heightDialog.show();

        final RulerView rulerView_height = heightDialog.findViewById(R.id.rulerView_height);
        rulerView_height.getLayoutParams().width = CommonUtils.getScreenWidth(this);

        heightDialog.findViewById(R.id.tvHeight_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                heightDialog.dismiss();
            }
        });

        heightDialog.findViewById(R.id.tvHeight_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                height = rulerView_height.getResultText().toString();
                tvMemberAdd_height.setText(height + "cm");
                heightDialog.dismiss();
            }
        });

        if (!height.equals("")) {
            rulerView_height.computeScrollTo(Float.parseFloat(height));
        }
    }


    /**
     * 时间选择器控件
     */
    private String formatNeed = "yyyy-MM-dd HH:mm";

    /**
     * Builds one picker for the life of the activity, limited from "1700-01-01 00:00" up to the
     * moment it is created. The picked time is converted to formatNeed and split on the space,
     * keeping only the date part; e.g. "1990-05-12 00:00" becomes "1990-05-12".
     */
    private void initDatePicker() {
        // Locale.CHINA fixes how the pattern is rendered, so the string matches what the picker
        // and TimeUtils expect.
        timeNow = new SimpleDateFormat(formatNeed, Locale.CHINA).format(new Date());

        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {

                String nowTime = TimeUtils.formatBaseToNeed(time, formatNeed);

                String[] arrTime = nowTime.split(" ");
                tvMemberAdd_birth.setText(arrTime[0]);
            }
        }, "1700-01-01 00:00", timeNow);

        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(true);
        customDatePicker.setTittle("请选择日期");
    }

    /**
     * Throws IllegalArgumentException if the birthday is later than now. It takes the year
     * difference and subtracts one when this year's birthday has not come yet. E.g. born 24 years
     * ago in month 5 on day 15, and today is month 5, day 10: 24 - 1 = 23.
     */
    public int caculateMemberAge(Date BirthDay) throws Exception {
        //获取当前系统时间
        Calendar cal = Calendar.getInstance();
        //如果出生日期大于当前时间，则抛出异常
        if (cal.getTime().before(BirthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        //取出系统当前时间的年、月、日部分
        int yearNow = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, but both sides are only compared, so the offset does not
        // matter.
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        //将日期设置为出生日期
        cal.setTime(BirthDay);
        //取出出生日期的年、月、日部分
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        //当前年份与出生年份相减，初步计算年龄
        int age = yearNow - yearBirth;
        //当前月份与出生日期的月份相比，如果月份小于出生月份，则年龄上减1，表示不满多少周岁
        if (monthNow <= monthBirth) {
            //如果月份相等，在比较日期，如果当前日，小于出生日，也减1，表示不满多少周岁
            if (monthNow == monthBirth) {
                // In the birth month, the age is reduced only while today's day is still before
                // the birth day.
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else {
                age--;
            }
        }
        return age;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on to the base class and adds no handling of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
