/*
 * Shows the user's goods in a two-column grid and lets each cell's button send that item's id to
 * the startGoodsCollect endpoint, then shows the server's message without reloading the list.
 * Every request goes the same way: an *Api method fills the shared requestParams field and calls
 * request with an id, doInBackground posts requestParams to the URL for that id, and onSuccess
 * passes the text reply to the parser for that id. listGoods is the data both the parser and the
 * adapter use. onLoadData only ever fetches page 1.
 */
package com.app.youjindi.mlmm.mineManager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseListFragment;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.CommonAdapter.OnMultiClickListener;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.homeManager.model.ShopGoodsListModel;
import com.app.youjindi.mlmm.scaleManager.model.StatusMessageModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast.T;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentTuiJianGoods extends BaseListFragment {

    private CommonAdapter commonAdapter;
    /**
     * Holds the rows on screen. Each successful list response appends to it, and it is cleared
     * only when a response arrives while pageNum is 1.
     */
    private List<ShopGoodsListModel.DataBean> listGoods = new ArrayList<>();
    /**
     * Set false the first time onLoadDataRefresh shows the loading dialog, so that dialog appears
     * on the first refresh only.
     */
    private boolean isFirst = true;
    /**
     * Read from the TypeTitle argument in initData; here it only decides whether that
     * first-refresh dialog may show, which needs 0.
     */
    private int typeTitle = 0;

    /**
     * Stores type under TypeTitle for initData. An instance built without this factory has null
     * arguments, and getInt then throws.
     */
    public static FragmentTuiJianGoods newInstance(int type) {
        FragmentTuiJianGoods newfragment = new FragmentTuiJianGoods();
        Bundle bundle = new Bundle();
        bundle.putInt("TypeTitle", type);
        newfragment.setArguments(bundle);
        return newfragment;
    }

    @Override
    public void initData() throws NullPointerException {
        super.initData();

        typeTitle = getArguments().getInt("TypeTitle");
        initGoodsListView();
    }

    public void initGoodsListView() {
        // The empty-state view starts visible until updateListViews finds rows.
        llEmpty_bg.setVisibility(View.VISIBLE);

        // The adapter and convert both use listGoods, so change that list in place and never
        // reassign it.
        commonAdapter = new CommonAdapter<ShopGoodsListModel.DataBean>(mContext, R.layout.item_shop_goods, listGoods) {
            @Override
            public void convert(BaseViewHolder holder, final int position) {

                // Each bind reads the row straight from listGoods, so the list must match what the
                // adapter was last notified about.
                ShopGoodsListModel.DataBean goodsData = listGoods.get(position);
                holder.setTypeImage(R.id.ivHomeHot_img, goodsData.getImg());
                holder.setTitleText(R.id.tvHomeHot_title, goodsData.getTitle());
                holder.setTitleText(R.id.tvHomeHot_tag, goodsData.getSpec());
                // Prices are built by string concatenation, e.g. a discount price of 9.9 becomes
                // ¥9.9.
                holder.setTitleText(R.id.tvHomeHot_price, "¥" + goodsData.getDiscountPrice());
                holder.setTitleText(R.id.tvHomeHot_old, "¥" + goodsData.getPrice());

                // No icon is set on this button here, so it shows whatever the item_shop_goods
                // layout gives it.
                holder.setOnClickListener(R.id.up_select_goods, new OnMultiClickListener() {
                    public void onMultiClick(View v) {
                        // Reads listGoods again at the position captured at bind time and sends
                        // that item's id as a string.
                        ShopGoodsListModel.DataBean goodsData = listGoods.get(position);
                        FragmentTuiJianGoods.this.upSelectShopGoodsDataApi(goodsData.getId() + "");
                    }
                });
            }
        };

        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {

            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * doInBackground reads the shared requestParams field, so it is filled before request. Unlike
     * the stop screen, putaway is sent empty here.
     */
    private void requestGoodsListDataApi() {
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("userId", commonPreferences.getUserId());
        paraMap.put("putaway", "");
        requestParams = RequestParamsModel.commonRequestParamsToJson(paraMap);
        request(CommonCode.REQUEST_SHOP_GOODS, true);
    }

    private void upSelectShopGoodsDataApi(String goodsId) {
        // Shown here and dismissed as the first step of statusMessageJsonToModel.
        dialog.show();
        Map<String, String> paraMap = new HashMap<>();
        // The body holds only the item id and replaces the previous requestParams.
        paraMap.put("id", goodsId);
        requestParams = RequestParamsModel.commonRequestParamsToJson(paraMap);
        request(CommonCode.UP_SHOP_GOODS, true);
    }

    @Override
    public void doInBackground(int requestId, AsyncResult result) throws HttpException {
        // Chooses the URL by request id; any other id posts nothing.
        switch (requestId) {
            case CommonCode.REQUEST_SHOP_GOODS:
                action.requestPostHttpData(result, requestParams, CommonUrl.getGoodsCollectList);
                break;
            case CommonCode.UP_SHOP_GOODS:
                action.requestPostHttpData(result, requestParams, CommonUrl.startGoodsCollect);
                break;
        }
    }

    @Override
    public void onSuccess(int requestId, final Object result) {
        // result must not be null, since toString is called on it before parsing.
        switch (requestId) {
            case CommonCode.REQUEST_SHOP_GOODS:
                getGoodsListInfo(result.toString());
                break;
            case CommonCode.UP_SHOP_GOODS:
                statusMessageJsonToModel(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestId, int code, final Object result) {
        // Both request ids get the same handling: loading state is updated and a network-error
        // toast is shown.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getGoodsListInfo(String result) {
        // A page-1 response clears the list before the body is checked, so a failed page-1 refresh
        // leaves the empty view showing along with a toast.
        if (pageNum == 1) {
            listGoods.clear();
            updateListViews();
        }
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(result)) {

                ShopGoodsListModel jsonData = JsonMananger.jsonToBean(result, ShopGoodsListModel.class);
                if (jsonData != null) {

                    if (jsonData.getStatus() == 1) {
                        // More data is judged only by whether this reply has rows, e.g. 0 rows
                        // gives setNoMoreData(true).
                        if (jsonData.getData().size() > 0) {
                            refresh_layout.setNoMoreData(false);
                        } else {
                            refresh_layout.setNoMoreData(true);
                        }
                        for (ShopGoodsListModel.DataBean goodsData : jsonData.getData()) {
                            listGoods.add(goodsData);
                        }
                        updateListViews();
                    } else {
                        ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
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

    public void statusMessageJsonToModel(String result) {
        // Dismissed before parsing, so each branch, including the exception, ends with the dialog
        // closed.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {

                StatusMessageModel jsonData = JsonMananger.jsonToBean(result, StatusMessageModel.class);
                if (jsonData != null) {

                    if (jsonData.getStatus() == 1) {
                        // Success only shows the server message; listGoods and pageNum stay as
                        // they were.
                        T.showAnimToast(getActivity(), jsonData.getMsg());
                    } else {
                        ToastUtils.showAnimErrorToast(jsonData.getMsg());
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

    public void onLoadDataRefresh() {
        // Does nothing while a load is running, so repeated refresh gestures don't start parallel
        // requests.
        if (!isLoadingData()) {
            if (isFirst && typeTitle == 0) {
                dialog.show();
                isFirst = false;
            }

            // A refresh always restarts from page 1, which onLoadData turns into a list request.
            pageNum = 1;
            onLoadData();
        }
    }

    @Override
    public void onLoadData() {
        // Only page 1 leads to a request. Any other pageNum just closes the load-more indicator.
        if (pageNum == 1) {
            requestGoodsListDataApi();
        } else {
            refresh_layout.finishLoadMore();
        }
    }

    private void updateListViews() {
        // The empty-state view follows the list size before the whole adapter is rebound.
        if (listGoods.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads from page 1 only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            pageNum = 1;
            onLoadData();
        }
    }

}
