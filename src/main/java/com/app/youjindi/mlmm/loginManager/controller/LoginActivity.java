/*
 * Runs the log-in screen: every tap goes through onClick, which toggles password visibility,
 * switches between password and SMS-code mode, asks for an SMS code or submits the credentials.
 * Each request first stores its JSON body in the shared requestParams field and then calls request
 * with a code. doInBackground maps that code to a URL and posts the body, and onSuccess uses the
 * same code to choose between the SMS-code parser and the log-in parser. isCodeLogin decides which
 * input row is visible, which keys are sent and which request code is used.
 */
package com.app.youjindi.mlmm.loginManager.controller;

import android.content.Intent;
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
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.app.youjindi.mlmm.loginManager.model.LoginModel;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMsg;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Log-in with account or phone number and password, or with phone number and SMS code. On success the session is stored and
 * MainActivity opens; a refusal shows the server's message.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.etLogin_account)
    private EditText etLogin_account;
    @ViewInject(R.id.etLogin_pwd)
    private EditText etLogin_pwd;
    @ViewInject(R.id.ivLogin_pwd)
    private ImageView ivLogin_pwd;
    @ViewInject(R.id.tvLogin_submit)
    private TextView tvLogin_submit;
    @ViewInject(R.id.tvLogin_agreement)
    private TextView tvLogin_agreement;
    @ViewInject(R.id.llLogin_pwd)
    private View llLogin_pwd;
    @ViewInject(R.id.llLogin_code)
    private View llLogin_code;
    @ViewInject(R.id.etLogin_code)
    private EditText etLogin_code;
    @ViewInject(R.id.tvLogin_code)
    private TextView tvLogin_code;
    @ViewInject(R.id.tvLogin_mode)
    private TextView tvLogin_mode;

    /**
     * Starts false, so the first tap on the eye icon reveals the password.
     */
    private boolean isPwdOpen = false;
    // With the SMS code the account must be the phone number.
    private boolean isCodeLogin = false;

    @Override
    public void initView(String titleName) {
        // The argument is ignored; the title passed up is always the fixed log-in text.
        super.initView("登录");

        // Every clickable view shares this activity as its listener and onClick tells them apart
        // by id, so a new button needs an entry here and a case there.
        View[] views = {ivLogin_pwd, tvLogin_submit, tvLogin_agreement, tvLogin_code, tvLogin_mode};
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each tap flips the flag, swaps the icon and resets the input type, which decides
            // whether the text is masked.
            case R.id.ivLogin_pwd:
                if (isPwdOpen) {
                    isPwdOpen = false;
                    ivLogin_pwd.setImageResource(R.drawable.pwd_close);
                    // The text class and the password variation are combined into one complete
                    // input type, giving a masked text field.
                    etLogin_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isPwdOpen = true;
                    ivLogin_pwd.setImageResource(R.drawable.pwd_open);
                    etLogin_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.tvLogin_mode:
                // Flipping the mode swaps which input row is visible and relabels the switch with
                // the other mode's name: in code mode it offers password log-in, and the other way
                // round.
                isCodeLogin = !isCodeLogin;
                llLogin_pwd.setVisibility(isCodeLogin ? View.GONE : View.VISIBLE);
                llLogin_code.setVisibility(isCodeLogin ? View.VISIBLE : View.GONE);
                tvLogin_mode.setText(isCodeLogin ? "密码登录" : "验证码登录");
                break;
            case R.id.tvLogin_code:
                // Only the trimmed length is checked, not the digits. A 10-character entry is
                // refused with the phone prompt, while any 11 characters pass.
                if (etLogin_account.getText().toString().trim().length() != 11) {
                    ToastUtils.showAnimErrorToast("请输入手机号");
                } else {
                    sendPhoneMessageCode(etLogin_account.getText().toString().trim());
                }
                break;
            case R.id.tvLogin_submit:
                String account = etLogin_account.getText().toString().trim();
                // The account is trimmed but the password or code is read as typed, so leading or
                // trailing spaces are sent.
                String password = (isCodeLogin ? etLogin_code : etLogin_pwd).getText().toString();
                // Checks run in order: empty account first, then an empty secret with a message
                // chosen by mode. A request goes out only when both pass.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showAnimErrorToast("请输入账号或手机号");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showAnimErrorToast(isCodeLogin ? "请输入验证码" : "请输入密码");
                } else {
                    loginInfo(account, password);
                }
                break;
            case R.id.tvLogin_agreement:
                // Opens the web page screen with only a title extra. Extras are looked up by the
                // exact key string, so "Tittle" has to stay spelled as the receiving side reads
                // it.
                Intent intent = new Intent(mContext, WebContentActivity.class);
                intent.putExtra("Tittle", "用户协议");
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the phone with type "1" under REQUEST_SEND_CODE. Unlike log-in, no progress dialog is
     * shown for this request.
     */
    public void sendPhoneMessageCode(String phone) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        hashMap.put("type", "1");
        // doInBackground reads requestParams later, so it has to be set before request is called.
        requestParams = RequestParamsModel.commonRequestParamsToJson(hashMap);
        request(CommonCode.REQUEST_SEND_CODE, true);
    }

    /**
     * Picks keys and request code by mode: code log-in sends phone and phoneCode under 1003, and
     * password log-in sends loginName and password under REQUEST_LOGIN. The dialog shown here is
     * dismissed in loginBeanToData or onFailure.
     */
    public void loginInfo(String account, String password) {
        dialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        if (isCodeLogin) {
            hashMap.put("phone", account);
            hashMap.put("phoneCode", password);
        } else {
            hashMap.put("loginName", account);
            hashMap.put("password", password);
        }
        requestParams = RequestParamsModel.commonRequestParamsToJson(hashMap);
        request(isCodeLogin ? 1003 : CommonCode.REQUEST_LOGIN, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Each request code posts the shared requestParams to its own URL. The literal 1003 pairs
        // with requestLoginMesUrl, so changing it in loginInfo means changing it here too.
        if (requestCode == CommonCode.REQUEST_SEND_CODE) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestSendMsgCodeInfoUrl);
        } else if (requestCode == 1003) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestLoginMesUrl);
        } else if (requestCode == CommonCode.REQUEST_LOGIN) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestLoginInfoUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object resultObj) {
        // Every code other than the SMS code, both 1003 and REQUEST_LOGIN, is parsed as a
        // LoginModel by the same method.
        if (requestCode == CommonCode.REQUEST_SEND_CODE) {
            getPhoneCodeToData(resultObj.toString());
        } else {
            loginBeanToData(resultObj.toString());
        }
    }

    public void getPhoneCodeToData(String resultObj) {
        try {
            // The server's message is shown whatever the status.
            StatusMsg model = JsonMananger.jsonToBean(resultObj, StatusMsg.class);
            ToastUtils.showAnimToast(model.getMsg());
            // Only status 1 starts a CountDownTimer on the send button, with 60000 ms in total and
            // a 1000 ms step, which makes 60 steps.
            if (model.getStatus() == 1) {
                new CountDownTimer(mContext, tvLogin_code, 60000L, 1000L).start();
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object resultObj) {
        // Dismisses the dialog on every failure, including the code request, which never showed
        // it.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void loginBeanToData(String resultObj) {
        // Dismissed first so the dialog closes on every branch below, including the parse error.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(resultObj)) {
                LoginModel model = JsonMananger.jsonToBean(resultObj, LoginModel.class);
                if (model != null) {
                    // Success needs status 1 and at least one user, and only the first user is
                    // kept. Status 1 with an empty list falls to the else branch and shows the
                    // server's msg.
                    if (model.getStatus() == 1 && model.getData().size() > 0) {
                        LoginModel.DataBean user = model.getData().get(0);
                        // The phone is stored as the login name: PwdEditActivity sends its SMS code there.
                        commonPreferences.saveUserLoginInfo(user.getId(), user.getPhone(), user.getNickName(),
                                user.getHeadImg(), user.getUserType(), user.getInviteCode(), user.getStewardCode(),
                                user.getShopId(), user.getAge(), user.getHeight(), user.getSex(), user.getReferralCode());
                        startActivity(new Intent(mContext, MainActivity.class));
                        // Finishing removes the log-in screen from the back stack, so Back from
                        // MainActivity does not return to it.
                        finish();
                    } else {
                        ToastUtils.showAnimErrorToast(model.getMsg());
                    }
                } else {
                    // A null model and an empty body get the same generic failure toast.
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A parse failure gets its own message, separate from the network failure toast in
            // onFailure.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }
}
