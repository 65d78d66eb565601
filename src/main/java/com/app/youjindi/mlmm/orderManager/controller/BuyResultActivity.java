/*
 * Shows the outcome of a payment. TypeResult 1 shows success, and any other value shows failure
 * with the passed Message. On success the single button opens the order details screen. In both
 * cases the button closes this screen. The order for the details screen comes from the app-wide
 * orderPayModel, read once when the view is built.
 */
package com.app.youjindi.mlmm.orderManager.controller;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.CommonAdapter.OnMultiClickListener;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.app.youjindi.mlmm.mainManager.model.OrderPayBackModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_buy_result)
public class BuyResultActivity extends BaseStatusBarActivity {

    @ViewInject(R.id.ivBuy_image)
    private ImageView ivBuy_image;
    @ViewInject(R.id.tvBuy_result)
    private TextView tvBuy_result;
    @ViewInject(R.id.tvBuy_detail)
    private TextView tvBuy_detail;

    /**
     * Replaced in initView. A missing extra reads as 0, which takes the failure branch.
     */
    private int typeResult = 1;

    @Override
    public void initView(String title) {
        // This title is always overwritten below by the success or failure title.
        super.initView("支付成功");

        // Captured as final so the click listener can use it later.
        final OrderPayBackModel orderPayModel = MlmmApp.getInstance().orderPayModel;

        typeResult = getIntent().getIntExtra("TypeResult", 0);
        String message = getIntent().getStringExtra("Message");

        if (typeResult == 1) {
            tv_top_center.setText("支付成功");
            tvBuy_result.setText("付款成功");
            ivBuy_image.setImageResource(R.drawable.ic_pay_success);
            tvBuy_detail.setText("查看详情");
        } else {
            tv_top_center.setText("支付失败");
            tvBuy_result.setText(message);
            ivBuy_image.setImageResource(R.drawable.ic_pay_fault);
            tvBuy_detail.setText("返回");
            tvBuy_detail.setBackgroundResource(R.drawable.rounded_gray_10);
        }

        tvBuy_detail.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The details screen opens only when the result is success and the button shows
                // the success label.
                if (typeResult == 1 && tvBuy_detail.getText().equals("查看详情")) {
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("TypeOrder", orderPayModel.getPayOrder());
                    intent.putExtra("OrderId", orderPayModel.getPayOrder());
                    startActivity(intent);
                }
                // Runs for both outcomes and after details are started, so going back from details
                // skips this screen.
                finish();
            }
        });
    }

}
