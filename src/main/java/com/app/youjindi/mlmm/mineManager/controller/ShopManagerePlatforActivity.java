/*
 * Shows the store-manager workbench: four entries, each of which opens another screen when tapped.
 * One click handler serves all four and switches on the view id. The butler-list and customer-list
 * launches also attach extras to their intents.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_manager_platform)
public class ShopManagerePlatforActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.fabuyuyuejihua)
    private LinearLayout fabuyuyuejihua;
    @ViewInject(R.id.shagnpinguanli)
    private LinearLayout shagnpinguanli;
    @ViewInject(R.id.guanjiaguanli)
    private LinearLayout guanjiaguanli;
    @ViewInject(R.id.gukeguanli)
    private LinearLayout gukeguanli;

    @Override
    public void initView(String title) {
        // The screen title here means "store manager workbench".
        super.initView("店长工作台");
        initViewListener();

    }

    //监听事件
    private void initViewListener() {
        // Every clickable entry must be in this array, or its case in onClick is never reached.
        View[] views = new View[]{fabuyuyuejihua,guanjiaguanli,gukeguanli,shagnpinguanli};
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fabuyuyuejihua:
                startActivity(new Intent(ShopManagerePlatforActivity.this,ManagerPublicPlanActivity.class));
                break;
            case R.id.guanjiaguanli:
                // The butler list gets ischose set to false as an extra.
                Intent butler = new Intent(ShopManagerePlatforActivity.this,BluterListActivity.class);
                butler.putExtra("ischose",false);
                startActivity(butler);
                break;
            case R.id.shagnpinguanli:
                startActivity(new Intent(ShopManagerePlatforActivity.this,ShopManagerGoodsActivity.class));
                break;
            case R.id.gukeguanli:
                // The customer list receives the logged-in user's id, read from stored
                // preferences, under the key BLUTERID.
                startActivity(new Intent(ShopManagerePlatforActivity.this,CustomerListActivity.class).putExtra("BLUTERID",commonPreferences.getUserId()));
                break;
        }
    }
}
