/*
 * Shows one status tab of the user's orders as a list and runs the actions on each order. initData
 * reads the status passed through newInstance, builds the adapter over listOrder and loads page 1.
 * Each request fills requestParams and calls request with a code; doInBackground then picks the
 * URL, and onSuccess or onFailure handles the reply. Cancel, sign and delete go through a shared
 * confirmation dialog. Any successful action, or a RESULT_OK return from a child screen, reloads
 * page 1, and orderPayTpye carries the tapped order's pay type from the cancel button to the
 * cancel request.
 */
package com.app.youjindi.mlmm.orderManager.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseListFragment;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.CommonAdapter.OnMultiClickListener;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.orderManager.model.OrderListModel;
import com.app.youjindi.mlmm.scaleManager.model.StatusMessageModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast.SelfTwoButtonDialog;
import com.norridor.huibase.Utils.DialogToast.T;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//我的订单列表
public class FragmentOrderList extends BaseListFragment {

    /**
     * Adapter bound directly to listOrder, so every change to that list must be followed by
     * updateListViews to redraw the rows.
     */
    private CommonAdapter<OrderListModel.DataDTO> orderAdapter;
    //订单列表
    private List<OrderListModel.DataDTO> listOrder = new ArrayList<>();
    //状态
    private int orderStatus = 0;

    /**
     * Created on the first confirmation and reused afterwards; showConformDialog manages it.
     */
    private SelfTwoButtonDialog conformDialog;
    private boolean isFirst = true;
    /**
     * Pay type of the last order whose cancel button was tapped, empty at first. Only the cancel
     * handler sets it, and it is read when the cancel request is built.
     */
    private String orderPayTpye = "";

    /**
     * Builds a fragment for one order status. The type goes into the arguments under
     * "OrderStatus", which initData reads back and later sends as the status field of the list
     * request; OrderActivity passes the tab index 0 to 4.
     */
    public static FragmentOrderList newInstance(int type) {
        FragmentOrderList fragment = new FragmentOrderList();
        Bundle bundle = new Bundle();
        bundle.putInt("OrderStatus", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() throws NullPointerException {
        super.initData();

        // getArguments returns null unless arguments were set, as newInstance does, and getInt
        // gives 0 when the key is absent.
        orderStatus = getArguments().getInt("OrderStatus");
        // The adapter must exist before the first load, because getOrderListInfo calls
        // updateListViews, which notifies orderAdapter.
        initOrderListView();
        onLoadDataRefresh();
    }

    public void initOrderListView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // Binds each row from listOrder by position. Shop name, quantity and item count are fixed
        // text, and both price fields show the discount price.
        orderAdapter = new CommonAdapter<OrderListModel.DataDTO>(mContext, R.layout.item_order_list, listOrder) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Only the first row shows the top header block; the else branch is needed because
                // recycled views keep their earlier visibility.
                if (position == 0) {
                    holder.setVisibility(R.id.llOrderL_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llOrderL_top, View.GONE);
                }
                OrderListModel.DataDTO itemBean = listOrder.get(position);
                holder.setTitleText(R.id.tvOrderL_shop, "示例商店");
                holder.setTitleText(R.id.tvOrderL_state, OrderDetailsActivity.statusName(itemBean.getStatus()));
                holder.setTypeImage(R.id.ivOrderL_image, itemBean.getImg());
                holder.setTitleText(R.id.tvOrderL_title, itemBean.getTitle());
                holder.setTitleText(R.id.tvOrderL_price, "" + itemBean.getDiscountPrice());
                holder.setTitleText(R.id.tvOrderL_number, "1");
                holder.setTitleText(R.id.tvOrderL_count, "共1");
                holder.setTitleText(R.id.tvOrderL_money, "" + itemBean.getDiscountPrice());

                // Every action button is hidden first, so a recycled row does not keep buttons
                // from a different status; the status checks below then show only the ones that
                // apply. A status outside "0" to "4" leaves all five hidden.
                holder.setVisibility(R.id.llOrderL_bottom, View.VISIBLE);
                holder.setVisibility(R.id.tvOrderL_cancel, View.GONE);
                holder.setVisibility(R.id.tvOrderL_pay, View.GONE);
                holder.setVisibility(R.id.tvOrderL_delete, View.GONE);
                holder.setVisibility(R.id.tvOrderL_sign, View.GONE);
                holder.setVisibility(R.id.tvOrderL_logistics, View.GONE);

                String status = itemBean.getStatus();
                if (status.equals("0")) {
                    //待支付
                    holder.setVisibility(R.id.tvOrderL_pay, View.VISIBLE);
                    holder.setVisibility(R.id.tvOrderL_delete, View.VISIBLE);
                } else if (status.equals("1")) {
                    //待发货
                    holder.setVisibility(R.id.tvOrderL_cancel, View.VISIBLE);
                } else if (status.equals("2")) {
                    //待收货
                    holder.setVisibility(R.id.tvOrderL_sign, View.VISIBLE);
                    holder.setVisibility(R.id.tvOrderL_logistics, View.VISIBLE);
                } else if (status.equals("3")) {
                    //已完成
                    holder.setVisibility(R.id.tvOrderL_delete, View.VISIBLE);
                } else if (status.equals("4")) {
                    //已取消
                    holder.setVisibility(R.id.tvOrderL_delete, View.VISIBLE);
                }

                // Listeners are set again on every bind, so each button captures the itemBean of
                // the row now shown.
                holder.setOnClickListener(R.id.tvOrderL_pay, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        Intent intent_pay = new Intent(mContext, OrderPaymentActivity.class);
                        // The id and price are turned into strings by prefixing an empty string,
                        // while the type is passed as the int 1.
                        intent_pay.putExtra("TypeOrder", 1);
                        intent_pay.putExtra("OrderId", "" + itemBean.getId());
                        intent_pay.putExtra("OrderMoney", "" + itemBean.getDiscountPrice());
                        // Request code REQUESTCODE_Order_Payment is not checked on return.
                        // onActivityResult reloads the list for any request code that comes back
                        // with RESULT_OK.
                        startActivityForResult(intent_pay, CommonCode.REQUESTCODE_Order_Payment);
                    }
                });
                holder.setOnClickListener(R.id.tvOrderL_cancel, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        //确定取消
                        orderPayTpye = itemBean.getPayType();
                        // The pay type is stored before the dialog opens because the cancel
                        // request reads orderPayTpye only after the user confirms; sign and delete
                        // leave the field unchanged.
                        showConformDialog("取消", "" + itemBean.getId());
                    }
                });
                holder.setOnClickListener(R.id.tvOrderL_sign, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        //确定签收
                        showConformDialog("签收", "" + itemBean.getId());
                    }
                });
                holder.setOnClickListener(R.id.tvOrderL_delete, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        //确定删除
                        showConformDialog("删除", "" + itemBean.getId());
                    }
                });
                holder.setOnClickListener(R.id.tvOrderL_logistics, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        Intent intent = new Intent(mContext, OrderLogisticsActivity.class);
                        // Unlike the pay and details screens, the id is passed as getId returns
                        // it, without turning it into a string, and the courier name and number
                        // are sent empty.
                        intent.putExtra("OrderId", itemBean.getId());
                        intent.putExtra("Smallimg", itemBean.getImg());
                        intent.putExtra("DeliverName", "");
                        intent.putExtra("DeliverNum", "");
                        startActivity(intent);
                    }
                });
            }
        };
        // Tapping a row opens its details for a result, so a RESULT_OK return reloads this list
        // through onActivityResult.
        orderAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                OrderListModel.DataDTO dto = listOrder.get(position);
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("OrderId", dto.getId() + "");
                startActivityForResult(intent, CommonCode.REQUESTCODE_Order_Details);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(orderAdapter);
    }

    /**
     * One dialog is built and then reused. The word in operation must be exactly one of the strings
     * tested in the yes handler, or confirming only closes the dialog.
     */
    private void showConformDialog(String operation, final String orderId) {
        // Only the first call creates the dialog, sets the text with setMessage and attaches the
        // no button; later calls only replace the message text with setMessageStr.
        if (conformDialog == null) {
            conformDialog = new SelfTwoButtonDialog(mContext);
            conformDialog.setMessage("确定要" + operation + "此条订单吗？");
            conformDialog.setNoOnclickListener("取消", new SelfTwoButtonDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    conformDialog.dismiss();
                }
            });
        } else {
            conformDialog.setMessageStr("确定要" + operation + "此条订单吗？");
        }
        // The yes listener is registered again on every call. This makes it act on the current
        // operation and orderId rather than those of the first order shown.
        conformDialog.setYesOnclickListener("确定", new SelfTwoButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                conformDialog.dismiss();
                if (operation.equals("取消")) {
                    requestOrderCancelDataApi(orderId);
                } else if (operation.equals("删除")) {
                    requestOrderDeleteDataApi(orderId);
                } else if (operation.equals("签收")) {
                    requestOrderSignDataApi(orderId);
                }
            }
        });
        conformDialog.show();
    }

    //======================================================================

    //我的订单
    private void requestOrderListDataApi() {
        // requestParams is a shared field that doInBackground reads for the request, so it must be
        // filled before request is called; each action method below follows the same order.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", commonPreferences.getUserId());
        // orderStatus comes from the fragment arguments; for example, the third tab sends status
        // "2".
        map.put("status", orderStatus + "");
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(CommonCode.REQUEST_ORDER_LIST, true);
    }

    //取消订单
    private void requestOrderCancelDataApi(String orderId) {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderId);
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        // Only pay type "1" uses the plain cancel call (REQUEST_ORDER_CANCEL). Every other value
        // goes to REQUEST_ORDER_CANCEL_WEIXIN, including the initial empty string.
        if (orderPayTpye.equals("1")) {
            request(CommonCode.REQUEST_ORDER_CANCEL, true);
        } else {
            //微信退款
            request(CommonCode.REQUEST_ORDER_CANCEL_WEIXIN, true);
        }
    }

    //确认收货
    private void requestOrderSignDataApi(String orderId) {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderId);
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(CommonCode.REQUEST_ORDER_SIGN, true);
    }

    //删除订单
    private void requestOrderDeleteDataApi(String orderId) {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderId);
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(CommonCode.REQUEST_ORDER_DELETE, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Picks the URL for the code passed to request and posts the current requestParams there;
        // a code not listed sends nothing.
        switch (requestCode) {
            case CommonCode.REQUEST_ORDER_LIST:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.orderSumMyOrderSum);
                break;
            case CommonCode.REQUEST_ORDER_CANCEL:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestOrderCancelUrl);
                break;
            case CommonCode.REQUEST_ORDER_SIGN:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestOrderFinishUrl);
                break;
            case CommonCode.REQUEST_ORDER_DELETE:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestOrderDeleteUrl);
                break;
            case CommonCode.REQUEST_ORDER_CANCEL_WEIXIN:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestOrderCanceWeiXinlUrl);
                break;
        }
    }

    //数据回调
    @Override
    public void onSuccess(int requestCode, Object result) {
        // The list reply replaces or extends listOrder. All four action codes share one handler,
        // which reads the reply as a StatusMessageModel.
        switch (requestCode) {
            case CommonCode.REQUEST_ORDER_LIST:
                getOrderListInfo(result.toString());
                break;
            case CommonCode.REQUEST_ORDER_CANCEL:
            case CommonCode.REQUEST_ORDER_SIGN:
            case CommonCode.REQUEST_ORDER_DELETE:
            case CommonCode.REQUEST_ORDER_CANCEL_WEIXIN:
                getOrderDataInfo(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int error_no, Object msg) {
        // Failure handling is the same for every request code: the dialog closes,
        // updateLoadingStatus is called and a network error toast is shown.
        dialog.dismiss();
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    //订单列表数据
    public void getOrderListInfo(String result) {
        dialog.dismiss();
        // On page 1 the old rows are cleared and the empty view is shown before parsing, so a
        // failed or malformed reply leaves an empty list rather than stale orders.
        if (pageNum == 1) {
            listOrder.clear();
            updateListViews();
        }
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(result)) {
                OrderListModel model = JsonMananger.jsonToBean(result, OrderListModel.class);
                if (model != null && model.getStatus() == 1) {
                    // An empty page marks the refresh layout as having no more data; a non-empty
                    // page turns load more back on.
                    if (model.getData().size() > 0) {
                        refresh_layout.setNoMoreData(false);
                    } else {
                        refresh_layout.setNoMoreData(true);
                    }
                    // Rows are appended in server order; after the clear above, page 1 holds
                    // exactly the server's data.
                    for (OrderListModel.DataDTO dto : model.getData()) {
                        listOrder.add(dto);
                    }
                    updateListViews();
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // jsonToBean is the only call in the try that can raise HttpException, so this toast
            // covers replies that cannot be parsed.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    //订单Data数据
    private void getOrderDataInfo(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessageModel model = JsonMananger.jsonToBean(result, StatusMessageModel.class);
                if (model != null) {
                    // A status of 1 means success and reloads the list from page 1 before the
                    // success toast; any other status shows the server's own message.
                    if (model.getStatus() == 1) {
                        //刷新本页订单
                        onLoadDataRefresh();
                        T.showAnimToast(getActivity(), "操作成功");
                    } else {
                        ToastUtils.showAnimErrorToast(model.getMsg());
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    //======================================================================

    public void onLoadDataRefresh() {
        // Shows the progress dialog and resets to the first page; onLoadData then sends the list
        // request.
        dialog.show();
        pageNum = 1;
        onLoadData();
    }

    @Override
    public void onLoadData() {
        // Only page 1 is ever requested: for any other pageNum this just stops the load-more
        // indicator, so the list holds a single server response.
        if (pageNum != 1) {
            refresh_layout.finishLoadMore();//消除缓冲
            return;
        } else {
            //我的订单
            requestOrderListDataApi();
        }
    }

    private void updateListViews() {
        // Chooses between the empty view and the rows by list size, then redraws the adapter.
        if (listOrder.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        orderAdapter.notifyDataSetChanged();
    }

    //页面回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen returning RESULT_OK, such as payment or details, reloads page 1 with
        // the same steps as onLoadDataRefresh; other results leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            dialog.show();
            pageNum = 1;
            onLoadData();
        }
    }
}
