/*
 * Opens a web page whose path is chosen by the Tittle extra: two fixed titles map to fixed pages,
 * and any other title loads findInfoDetail followed by the WebId extra, as the notice list sends.
 * The same title is shown in the header, so the caller must always supply it.
 */
package com.app.youjindi.mlmm.homeManager.controller;

import com.app.youjindi.mlmm.BaseViewManager.BaseWebContentActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_web_content)

public class WebContentActivity extends BaseWebContentActivity {

    private String webUrl = "";

    @Override
    public void initView(String tittle) {

        String title = getIntent().getStringExtra("Tittle");

        super.initView(title);

        if (title.equals("用户协议")) {
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.mlmmxieyiUrl;
        } else if (title.equals("隐私协议")) {
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.mlmmYinSi;
        } else {
            String infoId = getIntent().getStringExtra("WebId");
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.findInfoDetail + infoId;
        }

        showWebViews(webUrl);
    }
}
