/*
 * Collects a name and phone, checks that both are non-empty, and posts them with the user's id and
 * the target id to one of two endpoints. The boolean isLoseWeight is read once from the Intent. It
 * decides the title, the key of the target id and the request code, and through that code the URL
 * in doInBackground. onSuccess passes the body to statusMessageJsonToModel, which dismisses the
 * dialog and either closes the form or shows the server's message.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.scaleManager.model.StatusMessageModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Sign-up form. "ISLOSEWEIGHT" true signs up for the weight-loss camp "SIGNUPID"
 * (addSlimmingOrder, 8013), false for the activity "SIGNUPID" (addOrderAcyivity, 8014). The
 * server's message is shown; on success the form closes.
 */
@ContentView(R.layout.activity_sign_up)
public class SignUpActivity extends BaseStatusBarActivity {

    @ViewInject(R.id.etSignUp_name)
    private EditText etSignUp_name;
    @ViewInject(R.id.etSignUp_phone)
    private EditText etSignUp_phone;
    @ViewInject(R.id.tvSignUp_submit)
    private TextView tvSignUp_submit;

    private boolean isLoseWeight = false;
    private String signUpId = "";

    @Override
    public void initView(String title) {
        // The extras are read before super.initView because the title passed to it depends on
        // isLoseWeight.
        isLoseWeight = getIntent().getBooleanExtra("ISLOSEWEIGHT", false);
        signUpId = getIntent().getStringExtra("SIGNUPID");
        super.initView(isLoseWeight ? "减肥服务报名" : "活动报名");

        tvSignUp_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty does not trim, so a name or phone made only of spaces passes
                // this check.
                if (TextUtils.isEmpty(etSignUp_name.getText().toString())
                        || TextUtils.isEmpty(etSignUp_phone.getText().toString())) {
                    DialogToast.T.showAnimToast(SignUpActivity.this, "请完善信息");
                    return;
                }
                signUpDataApi();
            }
        });
    }

    private void signUpDataApi() {
        dialog.show();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", commonPreferences.getUserId());
        // The id's key follows the mode, campId for a camp or activityId for an activity, so the
        // server gets only one of them.
        paramsMap.put(isLoseWeight ? "campId" : "activityId", signUpId);
        paramsMap.put("name", etSignUp_name.getText().toString());
        paramsMap.put("phone", etSignUp_phone.getText().toString());
        // requestParams is the base-class field that doInBackground posts, so it must be filled
        // before request is called.
        requestParams = RequestParamsModel.commonRequestParamsToJson(paramsMap);
        request(isLoseWeight ? CommonCode.SIGN_UP_LOSE_WEIGHT : CommonCode.SIGN_UP_ACTIVITY, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == CommonCode.SIGN_UP_LOSE_WEIGHT) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.addSlimmingOrder);
        } else if (requestCode == CommonCode.SIGN_UP_ACTIVITY) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.addOrderAcyivity);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        // The dialog is dismissed inside statusMessageJsonToModel, not here.
        statusMessageJsonToModel(object.toString());
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object errorMsg) {
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * An empty body shows the failure toast. Status 1 shows the server's message as a toast and
     * closes the form. Any other status shows the server's message as an error toast and leaves
     * the form open for another try.
     */
    public void statusMessageJsonToModel(String jsonString) {
        dialog.dismiss();
        try {
            StatusMessageModel model = TextUtils.isEmpty(jsonString) ? null : JsonMananger.jsonToBean(jsonString, StatusMessageModel.class);
            if (model == null) {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            } else if (model.getStatus() == 1) {
                DialogToast.T.showAnimToast(this, model.getMsg());
                finish();
            } else {
                ToastUtils.showAnimErrorToast(model.getMsg());
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }
}
