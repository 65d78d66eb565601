/*
 * Settings screen with clickable rows. They open the privacy agreement or the password screen,
 * clear the cache, or log out, and the current cache size is shown beside the clear row. Every row
 * click must first pass MlmmApp.isCanClick. Logout asks for confirmation in a reused two-button
 * dialog, then clears the session and returns to the login screen.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.app.youjindi.mlmm.loginManager.controller.LoginActivity;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.norridor.huibase.BaseViewManager.AppManager;
import com.norridor.huibase.Utils.CleanDataUtils;
import com.norridor.huibase.Utils.DialogToast.SelfTwoButtonDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.llSet_agreement)
    private LinearLayout llSet_agreement;
    @ViewInject(R.id.llSet_pwd)
    private LinearLayout llSet_pwd;
    @ViewInject(R.id.llSet_phone)
    private LinearLayout llSet_phone;
    @ViewInject(R.id.llSet_about)
    private LinearLayout llSet_about;
    @ViewInject(R.id.llSet_clear)
    private LinearLayout llSet_clear;
    @ViewInject(R.id.llSet_exit)
    private LinearLayout llSet_exit;

    @ViewInject(R.id.tvSet_clear)
    private TextView tvSet_clear;
    @ViewInject(R.id.tvSet_phone)
    private TextView tvSet_phone;

    /**
     * Created on the first showExitDialog call and reused after that. Its message and both
     * listeners are set again on each call.
     */
    public SelfTwoButtonDialog exitDialog;

    @Override
    public void initView(String titleName) {
        super.initView("设置");

        getInformation();
        initViewListener();
    }

    private void getInformation() {
        try {
            // Any exception while measuring is printed, and the label keeps its layout text.
            String clearSize = CleanDataUtils.getTotalCacheSize(MlmmApp.getInstance());
            tvSet_clear.setText(clearSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //----------------------------------- 页面及功能设置方法等   start  ---------------------------------------------

    private void initViewListener() {
        View[] views = {llSet_agreement, llSet_pwd, llSet_phone, llSet_about, llSet_clear, llSet_exit};
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // When isCanClick returns false, the click is dropped before any row is handled.
        if (!MlmmApp.isCanClick()) return;

        switch (view.getId()) {
            case R.id.llSet_agreement:
                Intent intent1 = new Intent(mContext, WebContentActivity.class);
                // The extra key "Tittle" carries the page title, so the target screen must read
                // the same key.
                intent1.putExtra("Tittle", "隐私协议");
                startActivity(intent1);
                break;
            case R.id.llSet_pwd:
                Intent intent2 = new Intent(mContext, PwdEditActivity.class);
                startActivity(intent2);
                break;
            case R.id.llSet_phone:

                break;
            case R.id.llSet_about:

                break;
            case R.id.llSet_clear:
                CleanDataUtils.clearAllCache(mContext);
                // The size is read again after clearing so the label shows what remains.
                String clearSize = CleanDataUtils.getTotalCacheSize(mContext);
                tvSet_clear.setText(clearSize);
                break;
            case R.id.llSet_exit:
                showExitDialog("确定要退出当前的登录账号吗？");
                break;
        }
    }

    public void showExitDialog(String title) {
        if (exitDialog == null) {
            exitDialog = new SelfTwoButtonDialog(this);
        }
        exitDialog.setMessage(title);
        exitDialog.setYesOnclickListener("退出", new SelfTwoButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                exitDialog.dismiss();
                // Order matters here. The session is cleared before LoginActivity starts, then
                // this screen and MainActivity are finished so they leave the back stack.
                commonPreferences.userLogoutApp();
                //*************** 页面跳转
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
                AppManager.getAppManager().finishActivity(MainActivity.class);
            }
        });
        exitDialog.setNoOnclickListener("取消", new SelfTwoButtonDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
