/*
 * Edits the user's health preferences through four pick-from-list fields. initView fills the
 * option lists, attaches click listeners and asks the server for the saved record. Each field row
 * opens a bottom dialog, and the picked text is written into that field's TextView. The save
 * button checks that all four fields are filled and then sends them. The three requests share
 * requestParams and are routed by request code, first in doInBackground to an endpoint and then in
 * onSuccess to a parser. The view ids do not name the data they hold: the height view holds
 * exercise frequency, birth holds health state and waistline holds diet.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mineManager.model.HealthCategoryModel;
import com.app.youjindi.mlmm.scaleManager.model.StatusMessageModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast.BottomDialog;
import com.norridor.huibase.Utils.DialogToast.T;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Health information form with four fields, each picked from a fixed option list. The user's
 * existing record is loaded on start. Saving calls the add endpoint (POST_HEALTH) when no record
 * was found and the edit endpoint (FIX_HEALTH) when one was.
 */
@ContentView(R.layout.activity_person_health_report)
public class PersonHealthReportActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.user_want_lay)
    private LinearLayout user_want_lay;
    @ViewInject(R.id.user_want)
    private TextView user_want;

    @ViewInject(R.id.llMemberAdd_birth)
    private LinearLayout llMemberAdd_birth;
    @ViewInject(R.id.tvMemberAdd_birth)
    private TextView tvMemberAdd_birth;
    @ViewInject(R.id.llMemberAdd_height)
    private LinearLayout llMemberAdd_height;
    @ViewInject(R.id.tvMemberAdd_height)
    private TextView tvMemberAdd_height;
    @ViewInject(R.id.llMemberAdd_waistline)
    private LinearLayout llMemberAdd_waistline;
    @ViewInject(R.id.tvMemberAdd_waistline)
    private TextView tvMemberAdd_waistline;
    @ViewInject(R.id.tvMemberAdd_save)
    private TextView tvMemberAdd_save;

    /**
     * True only after the load returned status 1 with at least one record, or a save succeeded. It
     * decides both the button label and which save endpoint is called.
     */
    private boolean isEditHealth = false;
    /**
     * Option lists for the four fields, filled once by initListData and passed to
     * showBottomHealthView by onClick.
     */
    private List<String> iwantList = new ArrayList<>();
    private List<String> yundongList = new ArrayList<>();
    private List<String> healthList = new ArrayList<>();
    private List<String> yinshiList = new ArrayList<>();

    @Override
    public void initView(String titleValue) {
        super.initView("健康信息");

        initListData();
        initViewListener();

        requestHealthDataApi();
    }

    public void initListData() {
        // Options are appended rather than replaced, so a second call would show each option
        // twice.
        iwantList.add("减肥");
        iwantList.add("增肌");

        yundongList.add("每周少于1次");
        yundongList.add("每周1-2次");
        yundongList.add("每周3次以上");

        healthList.add("良好");
        healthList.add("不剧烈运动");

        yinshiList.add("饮食清淡");
        yinshiList.add("经常饮酒");
        yinshiList.add("饮食油腻");
        yinshiList.add("爱吃零食");
    }

    /**
     * type picks the target view: 0 is want, 1 is tvMemberAdd_height (exercise), 2 is
     * tvMemberAdd_birth (health) and 3 is tvMemberAdd_waistline (diet). Any other value writes
     * nothing. For example, tapping llMemberAdd_height passes yundongList and 1, so choosing
     * "每周1-2次" puts that text in tvMemberAdd_height. Only the option text is kept; position is
     * ignored.
     */
    public void showBottomHealthView(List<String> options, String title, int type) {
        BottomDialog bottomDialog = new BottomDialog(this);
        bottomDialog.showBottomDialogView(options, title);
        bottomDialog.setOnItemClickListener(new BottomDialog.OnItemClickListener() {
            @Override
            public void onItemClickListener(String value, int position) {
                if (type == 0) {
                    user_want.setText(value);
                } else if (type == 1) {
                    tvMemberAdd_height.setText(value);
                } else if (type == 2) {
                    tvMemberAdd_birth.setText(value);
                } else if (type == 3) {
                    tvMemberAdd_waistline.setText(value);
                }
            }
        });
    }

    /**
     * The label follows isEditHealth and is refreshed after a load and after a successful save.
     */
    public void showBottomButtonEvent() {
        if (isEditHealth) {
            tvMemberAdd_save.setText("修改信息");
        } else {
            tvMemberAdd_save.setText("保存信息");
        }
    }

    private void initViewListener() {
        tvMemberAdd_save.setOnClickListener(this);
        user_want_lay.setOnClickListener(this);
        llMemberAdd_birth.setOnClickListener(this);
        llMemberAdd_height.setOnClickListener(this);
        llMemberAdd_waistline.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_want_lay:
                showBottomHealthView(iwantList, "我想要", 0);
                break;
            case R.id.llMemberAdd_height:
                showBottomHealthView(yundongList, "运动情况", 1);
                break;
            case R.id.llMemberAdd_birth:
                showBottomHealthView(healthList, "健康状况", 2);
                break;
            case R.id.llMemberAdd_waistline:
                showBottomHealthView(yinshiList, "饮食习惯", 3);
                break;

            case R.id.tvMemberAdd_save:
                // The request goes out only when all four fields hold text; otherwise a toast asks
                // the user to complete them.
                if (memberInfoIsEmpty()) {
                    T.showToast(this, "请完善信息");
                } else {
                    if (isEditHealth)
                        fixHealthDataApi();
                    else
                        postHealthDataApi();
                }
                break;
        }
    }

    /**
     * Returns true at the first empty field. No format is checked, since values come only from the
     * option lists or the loaded record.
     */
    public boolean memberInfoIsEmpty() {
        if (TextUtils.isEmpty(user_want.getText().toString())) {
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

    public void requestHealthDataApi() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", commonPreferences.getUserId());
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        // Request code REQUEST_HEALTH loads the record for the current userId.
        request(CommonCode.REQUEST_HEALTH, true);
    }

    public void postHealthDataApi() {
        // The dialog shown here is dismissed in statusMessageJsonToModel, which handles both
        // POST_HEALTH and FIX_HEALTH, or in onFailure.
        dialog.show();
        // Payload keys differ from the view names: weekly comes from the height view, health from
        // the birth view and diet from the waistline view.
        Map<String, String> map = new HashMap<>();
        map.put("userId", commonPreferences.getUserId());
        map.put("want", user_want.getText().toString());
        map.put("weekly", tvMemberAdd_height.getText().toString());
        map.put("health", tvMemberAdd_birth.getText().toString());
        map.put("diet", tvMemberAdd_waistline.getText().toString());
        // Stored in the shared base-class field that doInBackground reads when the request runs.
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(CommonCode.POST_HEALTH, true);
    }

    /**
     * Sends the same payload as postHealthDataApi, but under request code FIX_HEALTH, which routes
     * to editHealthyDetails.
     */
    public void fixHealthDataApi() {
        dialog.show();
        // Apart from the request code, this payload is the same as the one in postHealthDataApi.
        Map<String, String> map = new HashMap<>();
        map.put("userId", commonPreferences.getUserId());
        map.put("want", user_want.getText().toString());
        map.put("weekly", tvMemberAdd_height.getText().toString());
        map.put("health", tvMemberAdd_birth.getText().toString());
        map.put("diet", tvMemberAdd_waistline.getText().toString());
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(CommonCode.FIX_HEALTH, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        switch (requestCode) {
            case CommonCode.REQUEST_HEALTH:
                // All three request codes are sent as POST with the same requestParams field, and
                // only the URL differs.
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getHealthyDetailsByUserId);
                break;
            case CommonCode.POST_HEALTH:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.addHealthyDetails);
                break;
            case CommonCode.FIX_HEALTH:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.editHealthyDetails);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case CommonCode.REQUEST_HEALTH:
                HealthOInfoJsonToModel(result.toString());
                break;
            // Add and edit replies share one parser, because both return only a status and
            // message.
            case CommonCode.POST_HEALTH:
                statusMessageJsonToModel(result.toString());
                break;
            case CommonCode.FIX_HEALTH:
                statusMessageJsonToModel(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A failure closes the save dialog and shows a toast. isEditHealth and the button label
        // keep their previous values.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * Copies the record into the views, using the same key-to-view mapping as the save payload.
     */
    public void initMemberInfoData(HealthCategoryModel.DataDTO dataModel) {
        user_want.setText(dataModel.getWant());
        tvMemberAdd_height.setText(dataModel.getWeekly());
        tvMemberAdd_waistline.setText(dataModel.getDiet());
        tvMemberAdd_birth.setText(dataModel.getHealth());
    }

    public void HealthOInfoJsonToModel(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                HealthCategoryModel model = JsonMananger.jsonToBean(result, HealthCategoryModel.class);
                if (model != null) {
                    // Only the first record is used. A status other than 1, or an empty data list,
                    // leaves the screen in add mode.
                    if ((model.getStatus() == 1) && model.getData().size() > 0) {
                        isEditHealth = true;
                        initMemberInfoData(model.getData().get(0));
                    } else {
                        isEditHealth = false;
                    }
                    // Runs on both branches, so the label matches isEditHealth after any parsed
                    // reply.
                    showBottomButtonEvent();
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

    public void statusMessageJsonToModel(String result) {
        // Dismissed before parsing, so every outcome, including a parse exception, closes the
        // dialog opened by the save call.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessageModel model = JsonMananger.jsonToBean(result, StatusMessageModel.class);
                if (model != null) {
                    // Status 1 shows the server message and makes the next save an edit. Any other
                    // status shows the server message as an error.
                    if (model.getStatus() == 1) {
                        T.showAnimToast(this, model.getMsg());
                        isEditHealth = true;
                        showBottomButtonEvent();
                    } else {
                        ToastUtils.showAnimErrorToast(model.getMsg());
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the base class; no returned result changes this screen.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
