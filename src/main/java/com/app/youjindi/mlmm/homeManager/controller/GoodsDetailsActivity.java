/*
 * Shows a product's web detail page and starts the buy-order flow for it. The caller's TypeFrom
 * extra chooses which model class SHOPMODEL is cast to and which detail path is appended to the
 * server web URL: 1 for shop goods, 2 for sports goods. The same TypeFrom and model are passed on
 * to BuyOrderActivity, and a RESULT_OK coming back from it closes this screen too.
 */
package com.app.youjindi.mlmm.homeManager.controller;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseWebContentActivity;
import com.app.youjindi.mlmm.CommonAdapter.OnMultiClickListener;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.homeManager.model.ShopGoodsListModel;
import com.app.youjindi.mlmm.homeManager.model.SportGoodsListModel;
import com.app.youjindi.mlmm.orderManager.controller.BuyOrderActivity;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_goods_details)

public class GoodsDetailsActivity extends BaseWebContentActivity {

    @ViewInject(R.id.tvGoodsD_submit)
    private TextView tvGoodsD_submit;

    private ShopGoodsListModel.DataBean shGoodsModel;
    private SportGoodsListModel.DataDTO spGoodsModel;

    private String webUrl = "";
    private int typeFrom = 1;

    @Override
    public void initView(String title) {
        super.initView("商品详情");

        // Defaults to 0 when the extra is absent; any value other than 1 or 2 leaves both models
        // null and webUrl empty.
        typeFrom = getIntent().getIntExtra("TypeFrom", 0);
        if (typeFrom == 1) {
            shGoodsModel = (ShopGoodsListModel.DataBean) getIntent().getSerializableExtra("SHOPMODEL");
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.goodsInfoDetail + shGoodsModel.getId();
        } else if (typeFrom == 2) {
            spGoodsModel = (SportGoodsListModel.DataDTO) getIntent().getSerializableExtra("SHOPMODEL");
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.sportsGoodsDetail + spGoodsModel.getId();
        }

        showWebViews(webUrl);

        // Started for result so that onActivityResult can close this page once the order screen
        // returns RESULT_OK.
        tvGoodsD_submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(mContext, BuyOrderActivity.class);
                intent.putExtra("TypeFrom", typeFrom);
                if (typeFrom == 1) {
                    intent.putExtra("SHOPMODEL", shGoodsModel);
                } else if (typeFrom == 2) {
                    intent.putExtra("SHOPMODEL", spGoodsModel);
                }
                startActivityForResult(intent, CommonCode.REQUESTCODE_Buy_Order);
            }
        });
        tvGoodsD_submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void webLoadingFinish() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK result finishes this activity.
        if (resultCode == RESULT_OK) {
            finish();//返回
        }
    }
}
