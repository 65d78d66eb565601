/*
 * Fetches one order by the OrderId extra and fills the detail views from the first entry of the
 * answer. initView shows the dialog and sends the request, and doInBackground posts it to the
 * order URL. onSuccess or onFailure dismisses the dialog, and only a status 1 answer with at least
 * one entry reaches setOrderInformation. statusName is static and public, so it needs no instance
 * of this screen.
 */
package com.app.youjindi.mlmm.orderManager.controller;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.orderManager.model.OrderListModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows order OrderId as the server holds it: status, delivery address, goods and order data.
 */
@ContentView(R.layout.activity_order_details)
public class OrderDetailsActivity extends BaseStatusBarActivity {

    @ViewInject(R.id.tvOrderD_state)
    private TextView tvOrderD_state;
    @ViewInject(R.id.tvOrderD_contact)
    private TextView tvOrderD_contact;
    @ViewInject(R.id.tvOrderD_address)
    private TextView tvOrderD_address;
    @ViewInject(R.id.ivOrderD_image)
    private ImageView ivOrderD_image;
    @ViewInject(R.id.tvOrderD_title)
    private TextView tvOrderD_title;
    @ViewInject(R.id.tvOrderD_price)
    private TextView tvOrderD_price;
    @ViewInject(R.id.tvOrderD_info)
    private TextView tvOrderD_info;

    /**
     * The name of order status "0" to "4", as OrderActivity's tabs call it; other values as they are.
     */
    public static String statusName(String status) {
        // The array index is the status code: "2" matches at i = 2 and gives names[2].
        String[] names = {"待支付", "待发货", "待收货", "已完成", "已取消"};
        for (int i = 0; i < names.length; i++) {
            // Compares as strings, so " 2" or "02" matches nothing and is returned unchanged; null
            // also matches nothing and comes back as null.
            if ((i + "").equals(status))
                return names[i];
        }
        return status;
    }

    @Override
    public void initView(String title) {
        super.initView("订单详情");

        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        // getStringExtra returns null when OrderId is missing, so null goes into the request map.
        map.put("id", getIntent().getStringExtra("OrderId"));
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(CommonCode.REQUEST_ORDER_DETAILS, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == CommonCode.REQUEST_ORDER_DETAILS) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getOrderSumInfoById);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        dialog.dismiss();
        try {
            OrderListModel model = TextUtils.isEmpty(result.toString()) ? null : JsonMananger.jsonToBean(result.toString(), OrderListModel.class);
            // An empty data list counts as a failed request rather than an empty page.
            if (model != null && model.getStatus() == 1 && model.getData().size() > 0) {
                setOrderInformation(model.getData().get(0));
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

    private void setOrderInformation(OrderListModel.DataDTO order) {
        tvOrderD_state.setText(statusName(order.getStatus()));
        tvOrderD_contact.setText(order.getNickname() + "  " + order.getPhone());
        tvOrderD_address.setText(order.getAddress());
        // The image URL is the app's base URL followed by img, and the placeholder shows until the
        // load completes.
        Glide.with(mContext)
                .load(BaseHuiApp.APP_SERVER_SUO_URL + order.getImg())
                .apply(new RequestOptions().placeholder(R.drawable.ic_300x300))
                .into(ivOrderD_image);
        tvOrderD_title.setText(order.getTitle());
        // Only the discount price is shown, not the original price.
        tvOrderD_price.setText("¥ " + order.getDiscountPrice());
        // payType "1" and "2" pick the two payment names; anything else, null included, reads as
        // unpaid.
        String payWay = "1".equals(order.getPayType()) ? "支付宝" : "2".equals(order.getPayType()) ? "微信" : "未支付";
        // Three lines joined with newlines: order number, creation time and payment method.
        tvOrderD_info.setText("订单编号：" + order.getOrderCode() + "\n下单时间：" + order.getCreateTime() + "\n支付方式：" + payWay);
    }
}
