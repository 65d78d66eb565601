/*
 * Lets the user pay one order by either of two channels. Both post the same body {"id": orderId}
 * and differ only in request code and URL. onClick builds requestParams and calls request,
 * doInBackground maps the code to alipayGoPay or payWeixin, and onSuccess reads the reply's status
 * and hands it to showPayResult. typeOrder, orderId and orderMoney are read from the Intent once
 * in initView and reused for the request and for the OrderPayBackModel stored on the app instance.
 */
package com.app.youjindi.mlmm.orderManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.app.youjindi.mlmm.mainManager.model.OrderPayBackModel;
import com.app.youjindi.mlmm.scaleManager.model.StatusMessageModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Pays order OrderId (OrderMoney shown) by Alipay or WeChat and shows the outcome in
 * BuyResultActivity. Only a paid order closes this screen with RESULT_OK.
 */
@ContentView(R.layout.activity_order_payment)
public class OrderPaymentActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.tvPay_money)
    private TextView tvPay_money;
    @ViewInject(R.id.tvPay_alipay)
    private TextView tvPay_alipay;
    @ViewInject(R.id.tvPay_weixin)
    private TextView tvPay_weixin;

    /**
     * Defaults to 1 when the Intent has no "TypeOrder"; here it is only passed on inside
     * OrderPayBackModel.
     */
    private int typeOrder = 1;
    private String orderId = "";
    private String orderMoney = "";

    @Override
    public void initView(String title) {
        super.initView("订单支付");

        typeOrder = getIntent().getIntExtra("TypeOrder", 1);
        orderId = getIntent().getStringExtra("OrderId");
        orderMoney = getIntent().getStringExtra("OrderMoney");
        tvPay_money.setText("¥ " + orderMoney);

        tvPay_alipay.setOnClickListener(this);
        tvPay_weixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored whenever MlmmApp.isCanClick() returns false, so no dialog or request
        // starts then.
        if (MlmmApp.isCanClick()) {
            dialog.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("id", orderId);
            requestParams = RequestParamsModel.commonRequestParamsToJson(map);
            // 1063 Alipay, 1062 WeChat
            request(v.getId() == R.id.tvPay_alipay ? CommonCode.REQUEST_ALIPAY_KEY : CommonCode.REQUEST_WXCHAT_KEY, true);
        }
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // A code that matches neither case sends nothing.
        switch (requestCode) {
            case CommonCode.REQUEST_ALIPAY_KEY:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.alipayGoPay);
                break;
            case CommonCode.REQUEST_WXCHAT_KEY:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.payWeixin);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        dialog.dismiss();
        try {
            StatusMessageModel model = TextUtils.isEmpty(result.toString()) ? null : JsonMananger.jsonToBean(result.toString(), StatusMessageModel.class);
            if (model != null) {
                // Status 1 counts as paid. Any other status is shown as a failed payment with the
                // server's msg, not as a request error.
                showPayResult(model.getStatus() == 1, model.getMsg());
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    private void showPayResult(boolean isPaid, String message) {
        // Stored on the app instance for both outcomes, before the result screen is started.
        MlmmApp.getInstance().orderPayModel = new OrderPayBackModel(typeOrder, orderId, orderMoney);
        Intent intent = new Intent(mContext, BuyResultActivity.class);
        intent.putExtra("TypeResult", isPaid ? 1 : 0);
        intent.putExtra("Message", message);
        startActivity(intent);
        // An unpaid result leaves this screen open behind the result screen with its two channels
        // still clickable.
        if (isPaid) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
