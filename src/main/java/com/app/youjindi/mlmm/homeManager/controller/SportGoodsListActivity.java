/*
 * Lists the goods of one sports category in a two-column grid and opens the detail screen for a
 * tapped item. The category name from the TypeName extra becomes the title and TypeId is posted as
 * the id parameter; onLoadDataRefresh resets pageNum to 1 and sends REQUEST_GOODS_LIST, which
 * doInBackground maps to the sports goods URL and onSuccess passes to getListInfo. listGoods is
 * the one list shared by the adapter, the click listener and the parser, and updateListViews
 * redraws it.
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
import com.app.youjindi.mlmm.homeManager.model.SportGoodsListModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_sport_goods_list)

public class SportGoodsListActivity extends BaseListRefreshActivity {

    private CommonAdapter adapter;
    private List<SportGoodsListModel.DataDTO> listGoods = new ArrayList<>();

    private String typeName = "";
    private String typeId = "";

    @Override
    public void initView(String title) {

        // Read before super.initView so that the category name can be passed in as the page title.
        typeName = getIntent().getStringExtra("TypeName");

        super.initView(typeName);

        // The caller must supply TypeId; it is the only request parameter and is sent as given.
        typeId = getIntent().getStringExtra("TypeId");
        initListView();

        onLoadDataRefresh();
    }

    private void initListView() {

        adapter = new CommonAdapter<SportGoodsListModel.DataDTO>(mContext, R.layout.item_home_category_sport, listGoods) {
            @Override
            public void convert(BaseViewHolder holder, int position) {

                SportGoodsListModel.DataDTO dataBean = listGoods.get(position);

                holder.setTypeImage(R.id.ivHomeHot_img, dataBean.getImg());
                holder.setTitleText(R.id.tvHomeHot_title, dataBean.getTitle());
                holder.setTitleText(R.id.tvHomeHot_price, "¥" + dataBean.getDiscountPrice());
                holder.setTitleText(R.id.tvHomeHot_old, "¥" + dataBean.getPrice());
                // setCenterLine is applied only to the original-price view, not to the discount
                // price.
                holder.setCenterLine(R.id.tvHomeHot_old);
            }
        };

        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

                SportGoodsListModel.DataDTO infoListBean = listGoods.get(position);

                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("SHOPMODEL", infoListBean);
                // TypeFrom 2 makes GoodsDetailsActivity cast SHOPMODEL to
                // SportGoodsListModel.DataDTO and use the sportsGoodsDetail path.
                intent.putExtra("TypeFrom", 2);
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
        requestMap.put("id", typeId);//分类ID

        requestParams = RequestParamsModel.commonRequestParamsToJson(requestMap);
        // This is the same request code as the all-goods list, but the URL chosen in
        // doInBackground differs; the code only has to match within this activity.
        request(CommonCode.REQUEST_GOODS_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {

        if (requestCode == CommonCode.REQUEST_GOODS_LIST) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getSportsGoodsListUrl);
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
        // Called on failure too, the same as at the start of getListInfo, so the base class's
        // loading status is updated whichever way the request ends.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getListInfo(String result) {
        // Page 1 clears the old items and shows the empty view before parsing; the parsed items
        // are appended afterwards.
        if (pageNum == 1) {
            listGoods.clear();
            updateListViews();
        }
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(result)) {
                SportGoodsListModel dataBean = JsonMananger.jsonToBean(result, SportGoodsListModel.class);
                if (dataBean != null) {
                    if (dataBean.getStatus() == 1) {

                        // An empty data array sets no-more-data; e.g. a category with 0 goods
                        // leaves the empty view showing and the list marked as having no more
                        // data.
                        if (dataBean.getData().size() > 0) {
                            refresh_layout.setNoMoreData(false);
                        } else {
                            refresh_layout.setNoMoreData(true);
                        }

                        for (SportGoodsListModel.DataDTO Model : dataBean.getData()) {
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
            // Only jsonToBean can throw HttpException here, so it gets its own toast, apart from
            // the failure toast for an empty body, a null bean or a status other than 1.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void onLoadDataRefresh() {
        pageNum = 1;
        onLoadData();
    }

    @Override
    public void onLoadData() {

        // No page number is sent, so only page 1 fetches; a load-more on any later page just
        // finishes the footer.
        if (pageNum == 1) {
            requestListDataApi();
        } else {
            refresh_layout.finishLoadMore();
        }
    }

    private void updateListViews() {
        // Chooses the empty view from the list size, then redraws the grid.
        if (listGoods.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        adapter.notifyDataSetChanged();
    }
}
