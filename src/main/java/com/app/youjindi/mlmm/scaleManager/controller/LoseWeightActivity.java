/*
 * Shows a weight-loss service detail page in a web view under the title "减肥服务". The URL is built
 * from the server base, the slimmingInfoDetail path and the SIGNUPID extra. Unlike
 * HuoDongWebActivity, the sign-up button keeps its layout visibility. A tap opens SignUpActivity
 * with ISLOSEWEIGHT set to true.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseWebContentActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description：Web页面
 */
@ContentView(R.layout.activity_lose_weight)
public class LoseWeightActivity extends BaseWebContentActivity {

    @ViewInject(R.id.tvWeightL_submit)
    private TextView tvWeightL_submit;

    @Override
    public void initView(String noData) {
        super.initView("减肥服务");

        String typeString = getIntent().getStringExtra("Tittle");
        String signId = getIntent().getStringExtra("SIGNUPID");

        // SIGNUPID arrives as a string from LoseWeightListActivity and is appended directly to the
        // detail path.
        showWebViews(BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.slimmingInfoDetail + signId);

        tvWeightL_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoseWeightActivity.this, SignUpActivity.class);
                // True marks this sign-up as coming from the weight-loss service rather than from
                // an activity page.
                intent.putExtra("ISLOSEWEIGHT", true);
                intent.putExtra("SIGNUPID", signId);
                startActivity(intent);
            }
        });
    }
}
