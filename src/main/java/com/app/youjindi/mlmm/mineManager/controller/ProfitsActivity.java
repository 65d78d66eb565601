/*
 * Shows the user's points: a balance, a total and a list of point records, all from one endpoint.
 * initView sets up the list and the pull gestures, then onLoadDataRefresh shows the dialog and
 * requests page 1. The base class runs doInBackground and passes the answer to onSuccess or
 * onFailure by request code. Three indicators share state: the dialog, isRefreshing and
 * isLoadingMore. isLoadingData lets a gesture start only while all three are idle.
 * getBalanceListInfo closes whichever indicator is active, rebuilds listRecord from the answer and
 * switches between the list and the empty view.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseActivity;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mineManager.model.PointModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_profits)
public class ProfitsActivity extends BaseActivity {

    @ViewInject(R.id.llProfits_main)
    private LinearLayout llProfits_main;
    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvProfits_balance)
    private TextView tvProfits_balance;
    @ViewInject(R.id.tvProfits_total)
    private TextView tvProfits_total;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;

    @ViewInject(R.id.refreshL_layout)
    private RefreshLayout refresh_layout;
    @ViewInject(R.id.refreshL_recycler)
    private RecyclerView recycler_view;
    private CommonAdapter commonAdapter;

    /**
     * The adapter is built with this list object and convert reads this field, so the list is
     * changed in place and the adapter notified rather than replaced.
     */
    private List<PointModel.DataDTO.ListDTO> listRecord = new ArrayList<>();
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;
    /**
     * Page counter. A value of 1 means a full reload that clears listRecord before the answer is
     * added. Load-more raises it; refresh and onLoadDataRefresh set it back to 1.
     */
    private int pageNum = 1;

    @Override
    public void initView(String titleName) {
        super.initView("我的积分");

        tvEmpty_bg.setText("暂无积分明细");

        initRecordListView();
        onLoadDataRefresh();
    }

    //----------------------------------- 页面及功能设置方法等   start  ---------------------------------------------

    public void initRecordListView() {
        //设置固定大小
        recycler_view.setHasFixedSize(true);
        //禁止嵌套滑动
        recycler_view.setNestedScrollingEnabled(false);

        commonAdapter = new CommonAdapter<PointModel.DataDTO.ListDTO>(mContext, R.layout.item_profits_list, listRecord) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // The header block in the item layout shows only above the first row. The else
                // branch is needed because a recycled holder keeps the visibility set for an
                // earlier position.
                if (position == 0) {
                    holder.setVisibility(R.id.llProfits_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llProfits_top, View.GONE);
                }
                PointModel.DataDTO.ListDTO bean = listRecord.get(position);
                holder.setTitleText(R.id.tvProfits_title, bean.getContent());
                // Appending "" turns the points value into text, so 25 becomes "25".
                holder.setTitleText(R.id.tvProfits_money, bean.getIntegral() + "");
                holder.setTitleText(R.id.tvProfits_content, bean.getOrderCode());
                holder.setTitleText(R.id.tvProfits_date, bean.getCreateTime());
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder holder, final int position) {

            }
        });

        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recycler_view.setAdapter(commonAdapter);
        recycler_view.setLayoutManager(mLayoutManager);
        commonAdapter.notifyDataSetChanged();

        //初始化刷新
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts only when nothing else is loading. isRefreshing is cleared
                // again in onHideRefreshing once the answer or the failure arrives.
                if (!isRefreshing && !isLoadingData()) {
                    isRefreshing = true;
                    pageNum = 1;
                    onLoadData();
                }
                // Ends the pull animation after 5000 ms at the latest, even when the guard skipped
                // the load. An answer that comes sooner ends it earlier through onHideRefreshing.
                refresh_layout.finishRefresh(5000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!isLoadingMore && !isLoadingData()) {
                    isLoadingMore = true;
                    // Worked values: after the first load pageNum is 1, so the first pull-up makes
                    // it 2 and the next makes it 3. It keeps growing with each pull-up until a
                    // refresh sets it back to 1.
                    pageNum++;
                    onLoadData();
                }
                refreshLayout.finishLoadMore(5000);
            }
        });
    }

    private boolean isLoadingData() {
        // The dialog counts as loading, so no gesture can start while the first-load dialog is up.
        if (dialog.isShowing()) {
            return true;
        } else if (isRefreshing) {
            return true;
        } else if (isLoadingMore) {
            return true;
        }
        return false;
    }

    private void requestRecordListDataApi() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Only the user id is sent; the body carries no page number.
        hashMap.put("userId", commonPreferences.getUserId());
        requestParams = RequestParamsModel.commonRequestParamsToJson(hashMap);
        // REQUEST_PROFITS_RECORD must stay the same in doInBackground and onSuccess, or the
        // response is never routed.
        request(CommonCode.REQUEST_PROFITS_RECORD, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        switch (requestCode) {
            case CommonCode.REQUEST_PROFITS_RECORD:  //获取积分列表
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getIntegralDetailsByUserId);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object resultObj) {
        switch (requestCode) {
            case CommonCode.REQUEST_PROFITS_RECORD:
                getBalanceListInfo(resultObj.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object resultObj) {
        // The same toast is shown for every request code. The loading indicator is closed as on
        // an answer.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    //******************** 数据请求处理 ***********************

    public void getBalanceListInfo(String resultObj) {
        // Clearing and redrawing comes first. If parsing then fails or the status is not 1, the
        // screen shows the empty view instead of stale rows.
        if (pageNum == 1) {
            listRecord.clear();
            updateListViews();
        }
        // Runs before parsing so the indicator closes on every outcome, including the toast
        // branches below.
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(resultObj)) {
                PointModel model = JsonMananger.jsonToBean(resultObj, PointModel.class);
                if (model != null && model.getStatus() == 1) {
                    // Only the first entry of data is read. Its list is appended, and its integral
                    // and totalIntegral fill the two header texts. For example, data = [{integral
                    // 30, totalIntegral 120, list of 4}] shows 30 and 120 and adds 4 rows.
                    if (model.getData().size() > 0){
                        refresh_layout.setNoMoreData(false);
                        for (PointModel.DataDTO.ListDTO bean : model.getData().get(0).getList()) {
                            listRecord.add(bean);
                        }
                        tvProfits_balance.setText(model.getData().get(0).getIntegral() + "");
                        tvProfits_total.setText(model.getData().get(0).getTotalIntegral() + "");
                    }else {
                        // This runs after updateLoadingStatus, so the resetNoMoreData in
                        // onHideRefreshing cannot undo it for the same answer.
                        refresh_layout.setNoMoreData(true);
                    }
                    updateListViews();
                } else {
                    DialogToast.T.showAnimToast(ProfitsActivity.this, "暂无积分明细");
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void onHideRefreshing() {
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            // Clears a no-more-data state left by an earlier empty answer so the footer can load
            // again after a refresh.
            refresh_layout.resetNoMoreData();
            isRefreshing = false;
        }
    }

    public void onHideLoadingMore() {
        if (isLoadingMore) {
            refresh_layout.finishLoadMore();
            // Turns the footer back on so the next pull-up is accepted.
            refresh_layout.setEnableLoadMore(true);
            isLoadingMore = false;
        }
    }

    private void updateLoadingStatus() {
        // Closes only one indicator, checked in this order. The dialog and a gesture never run
        // together, because isLoadingData blocks gestures while the dialog shows.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else if (isRefreshing) {
            onHideRefreshing();
        } else if (isLoadingMore) {
            onHideLoadingMore();
        }
    }

    private void updateListViews() {
        if (listRecord.size() > 0) {
            llEmpty_bg.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        } else {
            llEmpty_bg.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.GONE);
        }
        // Rebinds every row, which also applies the position-0 header rule again.
        commonAdapter.notifyDataSetChanged();
    }

    public void onLoadDataRefresh() {
        dialog.show();

        pageNum = 1;
        onLoadData();
    }

    /**
     * Pages above 1 are not fetched; the load-more is ended and its flag cleared.
     */
    private void onLoadData() {
        if (pageNum == 1) {
            requestRecordListDataApi();
        } else {
            onHideLoadingMore();
        }
    }

    //----------------------------------- 页面及功能设置方法等   end  ---------------------------------------------

    //************************************** 界面跳转页 *************************************

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen that returns RESULT_OK here triggers a full reload with the dialog.
        if (resultCode == RESULT_OK) {
            onLoadDataRefresh();
        }
    }
}
