/*
 * Menu screen whose three tappable rows each open another screen. The "my appointments" row opens
 * AppointPlanActivity, and the customer row opens the customer list in browse mode for the current
 * user.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bluter_platform)
public class BluterPlatforActivity extends BaseStatusBarActivity implements View.OnClickListener {

    //发布预约计划
    @ViewInject(R.id.fabuyuyuejihua)
    private LinearLayout fabuyuyuejihua;

    //我的预约
    @ViewInject(R.id.wodeyuyue)
    private LinearLayout wodeyuyue;

    //顾客管理
    @ViewInject(R.id.gukeguanli)
    private LinearLayout gukeguanli;

    @Override
    public void initView(String title) {
        super.initView("管家工作台");

        initViewListener();
    }

    private void initViewListener() {
        View[] views = new View[]{
                fabuyuyuejihua, wodeyuyue, gukeguanli};
        for (View v : views) v.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabuyuyuejihua:
                // Opened without extras, so the publish form starts empty.
                startActivity(new Intent(mContext, BluterPublicPlanActivity.class));
                break;

            case R.id.wodeyuyue: //我的预约
                Intent intent2 = new Intent(mContext, AppointPlanActivity.class);
                // AppointPlanActivity passes this value to both of its page fragments. It falls
                // back to 0 when the extra is missing.
                intent2.putExtra("JusePoint",2);
                startActivity(intent2);
                break;

            case R.id.gukeguanli:
                Intent intent3 = new Intent(this, CustomerListActivity.class);
                intent3.putExtra("BLUTERID", commonPreferences.getUserId());
                // false opens the list for browsing. BluterPublicPlanActivity passes true and
                // waits for a chosen customer instead.
                intent3.putExtra("isChoseCus", false);
                startActivity(intent3);
                break;
        }
    }
}
