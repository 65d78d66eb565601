/*
 * Shows an activity's detail page in a web view under the title "活动详情" and offers a sign-up
 * button. The page URL is built from the server base, the activityInfoDetail path and the SIGNUPID
 * extra. The button is hidden when the "Tittle" extra is "MyActivity". Otherwise a tap opens
 * SignUpActivity with the same sign-up id.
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
public class HuoDongWebActivity extends BaseWebContentActivity {

    @ViewInject(R.id.tvWeightL_submit)
    private TextView tvWeightL_submit;

    @Override
    public void initView(String noData) {
        super.initView("活动详情");

        String typeString = getIntent().getStringExtra("Tittle");
        String signId = getIntent().getStringExtra("SIGNUPID");

        // If SIGNUPID is absent, string concatenation appends the text "null" to the URL.
        showWebViews(BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.activityInfoDetail + signId);

        // The "Tittle" extra is dereferenced here, so the launching intent must supply it.
        if (typeString.equals("MyActivity")) {
            tvWeightL_submit.setVisibility(View.GONE);
        } else {
            tvWeightL_submit.setVisibility(View.VISIBLE);
        }

        tvWeightL_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HuoDongWebActivity.this, SignUpActivity.class);
                // Sends false for ISLOSEWEIGHT, while LoseWeightActivity sends true with the same
                // extras; the flag is what tells the two routes apart.
                intent.putExtra("ISLOSEWEIGHT", false);
                intent.putExtra("SIGNUPID", signId);
                startActivity(intent);
            }
        });
    }
}
