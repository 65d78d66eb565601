/*
 * Shows every goods item of the shop whose id comes from commonPreferences in a two-column grid,
 * and opens the detail screen for a tapped item. initView builds the adapter over listGoods, then
 * onLoadDataRefresh resets pageNum to 1 and posts the request; doInBackground picks the URL by
 * request code and onSuccess hands the JSON string to getListInfo, which refills listGoods and
 * refreshes the grid. listGoods is the one list shared by the adapter, the click listener and the
 * parser, so it is changed in place and never replaced.
 */
package com.app.youjindi.mlmm.homeManager.controller;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseListRefreshActivity;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.homeManager.model.ShopGoodsListModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_sport_goods_list)

public class AllGoodsListActivity extends BaseListRefreshActivity {

    private CommonAdapter adapter;
    /**
     * The adapter holds this list by reference, and convert and the click handler index into it by
     * adapter position, so it must be changed in place and followed by notifyDataSetChanged.
     */
    private List<ShopGoodsListModel.DataBean> listGoods = new ArrayList<>();

    @Override
    public void initView(String title) {
        super.initView("商品列表");
        initListView();

        // initListView must run first so that adapter exists before getListInfo calls
        // notifyDataSetChanged on it.
        onLoadDataRefresh();
    }

    private void initListView() {

        adapter = new CommonAdapter<ShopGoodsListModel.DataBean>(mContext, R.layout.item_home_hot_more, listGoods) {
            @Override
            public void convert(BaseViewHolder holder, int position) {

                ShopGoodsListModel.DataBean dataBean = listGoods.get(position);

                holder.setTypeImage(R.id.ivHomeHot_img, dataBean.getImg());
                holder.setTitleText(R.id.tvHomeHot_title, dataBean.getTitle());
                holder.setTitleText(R.id.tvHomeHot_tag, dataBean.getSpec());
                // Both prices are shown as strings prefixed with the yuan sign, e.g. a discount
                // price of 9.9 becomes "¥9.9".
                holder.setTitleText(R.id.tvHomeHot_price, "¥" + dataBean.getDiscountPrice());
                holder.setTitleText(R.id.tvHomeHot_old, "¥" + dataBean.getPrice());
            }
        };

        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

                ShopGoodsListModel.DataBean infoListBean = listGoods.get(position);

                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("SHOPMODEL", infoListBean);
                // TypeFrom 1 tells GoodsDetailsActivity to read SHOPMODEL back as a
                // ShopGoodsListModel.DataBean and to build the goodsInfoDetail URL from its id.
                intent.putExtra("TypeFrom", 1);
                startActivity(intent);
            }
        });

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 2);
        mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler_View.setLayoutManager(mGridLayoutManager);
        recycler_View.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void requestListDataApi() {

        HashMap<String, String> requestMap = new HashMap<>();
        // Only the shop id is sent, with no page number, so one response carries the whole list.
        requestMap.put("id", commonPreferences.getShopId());

        requestParams = RequestParamsModel.commonRequestParamsToJson(requestMap);
        // Request code REQUEST_GOODS_LIST must match the checks in doInBackground and onSuccess, or
        // the response is ignored.
        request(CommonCode.REQUEST_GOODS_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {

        if (requestCode == CommonCode.REQUEST_GOODS_LIST) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestAllGoodsListUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == CommonCode.REQUEST_GOODS_LIST) {
            getListInfo(result.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getListInfo(String result) {

        // On the first page the old items are dropped and the empty view is shown at once, before
        // the response is parsed; the same list is filled again below.
        if (pageNum == 1) {
            listGoods.clear();
            updateListViews();
        }
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(result)) {
                ShopGoodsListModel dataBean = JsonMananger.jsonToBean(result, ShopGoodsListModel.class);
                if (dataBean != null) {
                    if (dataBean.getStatus() == 1) {

                        // An empty data array marks the list as having no more data; e.g. a
                        // response with 6 items keeps that flag false and fills three rows of the
                        // grid.
                        if (dataBean.getData().size() > 0) {
                            refresh_layout.setNoMoreData(false);
                        } else {
                            refresh_layout.setNoMoreData(true);
                        }

                        for (ShopGoodsListModel.DataBean Model : dataBean.getData()) {
                            listGoods.add(Model);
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
            // Only jsonToBean can throw HttpException here, so this toast covers a failure inside
            // the JSON conversion, apart from the failure toast used for an empty body, a null
            // bean or a status other than 1.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void onLoadDataRefresh() {
        pageNum = 1;
        onLoadData();
    }

    @Override
    public void onLoadData() {

        // Since no page number is sent, only page 1 issues a request; for any other pageNum the
        // load-more footer is simply finished.
        if (pageNum == 1) {
            requestListDataApi();
        } else {
            refresh_layout.finishLoadMore();
        }
    }

    private void updateListViews() {
        // Picks the base class's empty view from the current list size, then redraws the grid.
        if (listGoods.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        adapter.notifyDataSetChanged();
    }
}
