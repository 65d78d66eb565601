/*
 * Fills the header from the Intent at once, then fetches the order by id and uses its logistics
 * record to fill in what the Intent lacked and to list the tracking steps. initView shows the
 * progress dialog and calls request with REQUEST_ORDER_LOGISTICS. doInBackground posts the stored
 * requestParams to getOrderSumInfoById for that code, and onSuccess or onFailure then dismisses
 * the dialog. deliverName and deliverNum carry the Intent values from initView to
 * setLogisticsInformation, which overwrites the company and number lines only when those values
 * are null or empty.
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
import com.app.youjindi.mlmm.orderManager.model.LogisticsInfoBean;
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
 * Shows the delivery of order OrderId: the goods image (Smallimg), the carrier and waybill
 * (DeliverName, DeliverNum, else the order's logistics record) and the tracking steps the server
 * holds for the order.
 */
@ContentView(R.layout.activity_order_logistics)
public class OrderLogisticsActivity extends BaseStatusBarActivity {

    @ViewInject(R.id.ivLogistics_image)
    private ImageView ivLogistics_image;
    @ViewInject(R.id.tvLogistics_company)
    private TextView tvLogistics_company;
    @ViewInject(R.id.tvLogistics_number)
    private TextView tvLogistics_number;
    @ViewInject(R.id.tvLogistics_traces)
    private TextView tvLogistics_traces;

    /**
     * Empty until initView replaces them with the Intent extras, which may be null;
     * TextUtils.isEmpty treats null and "" alike, so either lets the server record take over.
     */
    private String deliverName = "";
    private String deliverNum = "";

    @Override
    public void initView(String title) {
        super.initView("物流信息");

        deliverName = getIntent().getStringExtra("DeliverName");
        deliverNum = getIntent().getStringExtra("DeliverNum");
        // The extra is appended to the server's thumbnail prefix; the 300x300 placeholder shows
        // until the image loads, or stays if it never does.
        Glide.with(mContext)
                .load(BaseHuiApp.APP_SERVER_SUO_URL + getIntent().getStringExtra("Smallimg"))
                .apply(new RequestOptions().placeholder(R.drawable.ic_300x300))
                .into(ivLogistics_image);
        tvLogistics_company.setText("快递公司：" + deliverName);
        tvLogistics_number.setText("快递单号：" + deliverNum);

        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("OrderId"));
        // requestParams is a base-class field that doInBackground reads later, so it must be set
        // before request is called.
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(CommonCode.REQUEST_ORDER_LOGISTICS, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == CommonCode.REQUEST_ORDER_LOGISTICS) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getOrderSumInfoById);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        dialog.dismiss();
        try {
            // An empty body gives a null model and the failure toast without a parse attempt; a
            // parse error goes to the catch instead.
            OrderListModel model = TextUtils.isEmpty(result.toString()) ? null : JsonMananger.jsonToBean(result.toString(), OrderListModel.class);
            // Only the first order in data is used; a status other than 1 or an empty list counts
            // as a failed request.
            if (model != null && model.getStatus() == 1 && model.getData().size() > 0) {
                setLogisticsInformation(model.getData().get(0).getLogistics());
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

    private void setLogisticsInformation(LogisticsInfoBean info) {
        if (info == null)
            return;
        if (TextUtils.isEmpty(deliverName))
            tvLogistics_company.setText("快递公司：" + info.getShipperCode());
        if (TextUtils.isEmpty(deliverNum))
            tvLogistics_number.setText("快递单号：" + info.getLogisticCode());
        // Without steps, the traces view keeps its layout text and colour.
        if (info.getTracesList() == null || info.getTracesList().isEmpty())
            return;
        // newest step first
        StringBuilder traces = new StringBuilder();
        for (LogisticsInfoBean.TracesListBean trace : info.getTracesList()) {
            // Prepending reverses the list: steps A then B give
            // "B-time\nB-station\n\nA-time\nA-station\n\n", and trim then drops the trailing blank
            // lines.
            traces.insert(0, trace.getAcceptTime() + "\n" + trace.getAcceptStation() + "\n\n");
        }
        tvLogistics_traces.setText(traces.toString().trim());
        // The colour changes only once real steps replace the layout's text.
        tvLogistics_traces.setTextColor(getResources().getColor(R.color.text_main));
    }
}
