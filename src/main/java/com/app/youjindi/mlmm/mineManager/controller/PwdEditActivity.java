/*
 * Lets the logged-in user set a new password, confirmed by an SMS code sent to the stored login
 * phone. The code button starts a countdown timer bound to itself and posts a send-code request.
 * The submit button checks the code and both password fields, then posts phone, password and code.
 * Both requests go through the base class, which calls doInBackground and then onSuccess or
 * onFailure with the same request code. The eye icons switch each password field between hidden
 * and visible text, and isPwdOpen and isSecondOpen record which state each field is in.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.CountDownTimer;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMsg;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pwd_edit)
public class PwdEditActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.etPwdE_code)
    private EditText etPwdE_code;
    @ViewInject(R.id.etPwdE_pwd)
    private EditText etPwdE_pwd;
    @ViewInject(R.id.etPwdE_second)
    private EditText etPwdE_second;

    @ViewInject(R.id.ivPwdE_pwd)
    private ImageView ivPwdE_pwd;
    @ViewInject(R.id.ivPwdE_second)
    private ImageView ivPwdE_second;

    @ViewInject(R.id.tvPwdE_phone)
    private TextView tvPwdE_phone;
    @ViewInject(R.id.tvPwdE_code)
    private TextView tvPwdE_code;
    @ViewInject(R.id.tvPwdE_submit)
    private TextView tvPwdE_submit;

    /**
     * Read once in initView from the stored login name and used as the phone in both requests.
     */
    private String loginPhone = "";
    /**
     * Filled from the code field on submit, just before editPasswordInfo reads it.
     */
    private String phoneCode = "";
    /**
     * Filled from the first password field on submit. The repeat field is compared with it but
     * never sent.
     */
    private String loginPwd = "";
    private boolean isPwdOpen = false;
    private boolean isSecondOpen = false;

    /**
     * Callback set by sendMessageCode. requestVerificationCode calls it, so it must be set before
     * that call or the call hits null.
     */
    private UpdateUIValidationCode updateUIValidationCode;
    /**
     * Null until the first code request; onDestroy cancels it only when it is set.
     */
    private CountDownTimer timer;

    @Override
    public void initView(String titleName) {
        super.initView("修改密码");

        loginPhone = commonPreferences.getUserLoginName();
        // Masks the middle of an 11-character login, so "12345678901" shows as "123****8901". A
        // login shorter than 11 characters throws here.
        tvPwdE_phone.setText(loginPhone.substring(0, 3) + "****" + loginPhone.substring(7, 11));

        initViewListener();
    }

    //----------------------------------- 页面及功能设置方法等   start  ---------------------------------------------

    private void initViewListener() {
        View[] views = {tvPwdE_code, ivPwdE_pwd, ivPwdE_second, tvPwdE_submit};
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPwdE_pwd:
                // Each tap flips the flag, which keeps the icon and the input type in step. The
                // hidden state combines the text class with the password variation.
                if (isPwdOpen) {
                    isPwdOpen = false;
                    ivPwdE_pwd.setImageResource(R.drawable.pwd_close);
                    etPwdE_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isPwdOpen = true;
                    ivPwdE_pwd.setImageResource(R.drawable.pwd_open);
                    etPwdE_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.ivPwdE_second:
                if (isSecondOpen) {
                    isSecondOpen = false;
                    ivPwdE_second.setImageResource(R.drawable.pwd_close);
                    etPwdE_second.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isSecondOpen = true;
                    ivPwdE_second.setImageResource(R.drawable.pwd_open);
                    etPwdE_second.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.tvPwdE_code:
                // The countdown starts before the request is sent and whatever its answer, so it
                // also runs when sending fails.
                sendMessageCode();

                sendPhoneMessageCode();
                break;
            case R.id.tvPwdE_submit:
                phoneCode = etPwdE_code.getText().toString();
                loginPwd = etPwdE_pwd.getText().toString();
                // The checks run in order: code, new password, then an exact match of the repeat.
                // Only the first failing check is reported, and nothing is sent until all pass.
                if (TextUtils.isEmpty(phoneCode)) {
                    ToastUtils.showAnimErrorToast("请输入验证码");
                } else if (TextUtils.isEmpty(loginPwd)) {
                    ToastUtils.showAnimErrorToast("请设置新密码");
                } else {
                    String secondPwd = etPwdE_second.getText().toString();
                    if (!secondPwd.equals(loginPwd)) {
                        ToastUtils.showAnimErrorToast("密码不一致");
                    } else {
                        editPasswordInfo();
                    }
                }
                break;
        }
    }

    /**
     * Single-method callback, used here only to start the countdown UI.
     */
    public interface UpdateUIValidationCode {
        void setUpdateUIValidationCode();
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        switch (requestCode) {
            // REQUEST_SEND_CODE and REQUEST_EDIT_PWD must match the codes passed to request() and
            // the cases in onSuccess.
            case CommonCode.REQUEST_SEND_CODE:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestSendMsgCodeInfoUrl);
                break;
            case CommonCode.REQUEST_EDIT_PWD:  //修改密码
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestEditPasswordUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object resultObj) {
        switch (requestCode) {
            case CommonCode.REQUEST_SEND_CODE:
                getPhoneCodeToData(resultObj.toString());
                break;
            case CommonCode.REQUEST_EDIT_PWD:
                editPwdBeanToData(resultObj.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object resultObj) {
        // Handles both request codes the same way. The dialog, which editPasswordInfo showed, is
        // closed and a network error is shown.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void sendPhoneMessageCode() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phone", loginPhone);
        hashMap.put("type", "4");
        requestParams = RequestParamsModel.commonRequestParamsToJson(hashMap);
        request(CommonCode.REQUEST_SEND_CODE, true);
    }

    /**
     * 获取修改密码的网络请求数据
     */
    public void editPasswordInfo() {
        // The dialog is dismissed in editPwdBeanToData, or in onFailure when the request fails.
        dialog.show();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phone", loginPhone);
        hashMap.put("password", loginPwd);
        hashMap.put("phoneCode", phoneCode);
        requestParams = RequestParamsModel.commonRequestParamsToJson(hashMap);
        request(CommonCode.REQUEST_EDIT_PWD, true);
    }


    //***************************************    验证码倒计时 start ***************************************

    public void sendMessageCode() {
        setOnListener(new UpdateUIValidationCode() {
            @Override
            public void setUpdateUIValidationCode() {
                upDatePhoneVerificationCodeUI();
            }
        });
        requestVerificationCode();
    }

    private void requestVerificationCode() {
        updateUIValidationCode.setUpdateUIValidationCode();
    }

    private void upDatePhoneVerificationCodeUI() {
        // Posting to the button's message queue runs the timer setup on the UI thread after
        // pending view work.
        tvPwdE_code.post(new Runnable() {
            @Override
            public void run() {
                // Each tap creates a new timer and stores it in the field, so onDestroy cancels
                // only the latest one.
                timer = new CountDownTimer(mContext, tvPwdE_code, 60000L, 1000L);
                timer.start();
            }
        });
    }

    public void setOnListener(UpdateUIValidationCode updateUIValidationCode) {
        this.updateUIValidationCode = updateUIValidationCode;
    }

    @Override
    protected void onDestroy() {
        // A countdown still running stops with the screen.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    //***************************************    验证码倒计时 end ***************************************

    //****************** 数据请求处理 **********************

    public void getPhoneCodeToData(String resultObj) {
        // Dismissed first so every branch below leaves the dialog closed.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(resultObj)) {
                StatusMsg msgObj = JsonMananger.jsonToBean(resultObj, StatusMsg.class);
                if (msgObj != null) {
                    // Status 1 counts as success. Either way the server's msg text is what the
                    // user sees.
                    if (msgObj.getStatus() == 1) {
                        ToastUtils.showAnimSuccessToast(msgObj.getMsg());
                    } else {
                        ToastUtils.showAnimErrorToast(msgObj.getMsg());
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

    public void editPwdBeanToData(String resultObj) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(resultObj)) {
                // Same parsing as getPhoneCodeToData, except that success also closes the screen.
                StatusMsg msgObj = JsonMananger.jsonToBean(resultObj, StatusMsg.class);
                if (msgObj != null) {
                    if (msgObj.getStatus() == 1) {
                        ToastUtils.showAnimSuccessToast(msgObj.getMsg());
                        // Returns to the previous screen without setting a result.
                        finish();
                    } else {
                        ToastUtils.showAnimErrorToast(msgObj.getMsg());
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
}
