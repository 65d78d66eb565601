/*
 * Shows the current user's signed-up activities as a paged list with pull-to-refresh and pull-up
 * paging. initView wires the refresh layout and adapter, then fetches page 1. Each fetch builds
 * requestParams in requestPlanListDataApi and sends request code REQUEST_ACTIVITY_LIST.
 * doInBackground posts it to getActivityList, and onSuccess passes the reply to getPlanListInfo,
 * which clears the list on page 1 and then appends rows. The gesture handlers set isRefreshing or
 * isLoadingMore and move pageNum before requesting, and both flags are cleared again in
 * getPlanListInfo and onFailure. Tapping a row opens HuoDongWebActivity for that entry.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mainManager.model.ActivityMoveModel;
import com.app.youjindi.mlmm.scaleManager.controller.HuoDongWebActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_my_huodong)
public class MyHuoDongActivity extends BaseStatusBarActivity {

    protected RecyclerView recyclerView;
    protected TextView tvEmpty_bg;
    protected LinearLayout llEmpty_bg;
    protected RefreshLayout refresh_layout;

    private CommonAdapter commonAdapter;
    /**
     * Backing list for the adapter, which is built over this same instance, so it is only changed
     * in place with clear and add, followed by notifyDataSetChanged.
     */
    private List<ActivityMoveModel.DataDTO> listPlan = new ArrayList<>();

    @Override
    public void initView(String titleValue) {
        super.initView("我的活动");

        initRefreshView();
        initPlanListView();

        requestPlanListDataApi();
    }

    public void initRefreshView() {
        recyclerView = findViewById(R.id.refresh_recycler);
        llEmpty_bg = findViewById(R.id.llEmpty_bg);
        tvEmpty_bg = findViewById(R.id.tvEmpty_bg);

        refresh_layout = findViewById(R.id.refresh_layout);
        // Auto load-more is off, so the next page is fetched only on an explicit pull-up.
        refresh_layout.setEnableAutoLoadMore(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A gesture made while a request is in flight starts nothing new.
                if (!isLoadingData())
                    onLoadRefresh();
                // The indicator is told to finish after a 5000 ms delay, whether or not the
                // request has returned by then.
                refreshlayout.finishRefresh(5000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!isLoadingData())
                    onLoadMoreData();
                refreshLayout.finishLoadMore(5000);
            }
        });
    }

    protected boolean isLoadingMore = false;
    protected boolean isRefreshing = false;
    /**
     * Pages are numbered from 1 and sent as the "page" parameter.
     */
    protected int pageNum = 1;

    public void onLoadRefresh() {
        isRefreshing = true;
        // Resetting to page 1 makes getPlanListInfo clear the list before adding the new rows.
        pageNum = 1;
        onLoadData();
    }

    public void onLoadMoreData() {
        isLoadingMore = true;
        // pageNum moves forward before the request. For example, with pages 1 and 2 shown, pageNum
        // goes from 2 to 3, and if that request fails onFailure steps it back to 2.
        pageNum++;
        onLoadData();
    }

    /**
     * Reports busy while the base-class loading dialog is showing or while either gesture flag is
     * set. Both gesture handlers use it as their guard.
     */
    public boolean isLoadingData() {
        if (dialog.isShowing())
            return true;
        if (isRefreshing)
            return true;
        if (isLoadingMore)
            return true;
        return false;
    }

    public void initPlanListView() {
        llEmpty_bg.setVisibility(View.GONE);

        commonAdapter = new CommonAdapter<ActivityMoveModel.DataDTO>(mContext, R.layout.item_plan_list, listPlan) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Only the first row shows the llPlan_top header block.
                if (position == 0) {
                    holder.setVisibility(R.id.llPlan_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llPlan_top, View.GONE);
                }

                ActivityMoveModel.DataDTO dataModel = listPlan.get(position);
                holder.setTitleText(R.id.sport_title, dataModel.getTitle());
                holder.setImageUrl(R.id.sport_img, dataModel.getImgUrl());

                holder.setTitleText(R.id.right_title, "截止时间:" + dataModel.getCutoffTime());
            }
        };

        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                ActivityMoveModel.DataDTO dataModel = listPlan.get(position);
                Intent intent = new Intent(mContext, HuoDongWebActivity.class);
                intent.putExtra("Tittle", "MyActivity");
                // WebUrl carries the row's imgUrl value, and SIGNUPID is the row id turned into a
                // string by concatenation.
                intent.putExtra("WebUrl", dataModel.getImgUrl());
                intent.putExtra("SIGNUPID", "" + dataModel.getId());
                startActivity(intent);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setLayoutManager(manager);
    }

    private void requestPlanListDataApi() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", commonPreferences.getUserId());
        map.put("page", "" + pageNum);
        // Ten rows per page, so a request with pageNum 3 asks for rows 21 to 30.
        map.put("limit", "10");
        // requestParams is a shared base-class field that doInBackground reads later, so it has to
        // be set before request is called.
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(CommonCode.REQUEST_ACTIVITY_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        switch (requestCode) {
            case CommonCode.REQUEST_ACTIVITY_LIST:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getActivityList);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case CommonCode.REQUEST_ACTIVITY_LIST:
                getPlanListInfo(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Clearing both flags lets the next pull gesture start a new request after a network
        // failure; a failed pull-up steps pageNum back, so the next one asks for the same page.
        if (isLoadingMore)
            pageNum--;
        isRefreshing = false;
        isLoadingMore = false;
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getPlanListInfo(String result) {
        // Both flags are cleared before parsing, so an empty or unparseable reply still lets the
        // next gesture start a request.
        isRefreshing = false;
        isLoadingMore = false;
        // On page 1 the old rows are dropped and the view is updated at once, so the empty view
        // shows if no rows follow.
        if (pageNum == 1) {
            listPlan.clear();
            updateListViews();
        }
        try {
            if (!TextUtils.isEmpty(result)) {
                ActivityMoveModel model = JsonMananger.jsonToBean(result, ActivityMoveModel.class);
                // Rows are appended only for status 1. An empty page marks no more data, shows
                // the "暂无更多数据" toast and leaves the list as it is.
                if (model != null && (model.getStatus() == 1)) {
                    if (model.getData().size() > 0) {
                        // A non-empty page turns pull-up back on after an earlier empty page had
                        // switched it off.
                        refresh_layout.setNoMoreData(false);
                    } else {
                        refresh_layout.setNoMoreData(true);
                        ToastUtils.showAnimToast("暂无更多数据");
                    }
                    for (ActivityMoveModel.DataDTO dataModel : model.getData()) {
                        listPlan.add(dataModel);
                    }
                    updateListViews();
                } else {
                    ToastUtils.showAnimToast("暂无更多数据");
                }
            } else {
                ToastUtils.showAnimToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    private boolean isFirst = true;
    private int typeTitle = 0;

    /**
     * Shows the loading dialog only on the first call while typeTitle is 0, then reloads page 1.
     * It does not set isRefreshing.
     */
    public void onLoadDataRefresh() {
        if (!isLoadingData()) {
            if (isFirst && typeTitle == 0) {
                dialog.show();
                isFirst = false;
            }
            pageNum = 1;
            onLoadData();
        }
    }

    /**
     * Every load path funnels through here, and pageNum must already be set by the caller.
     */
    public void onLoadData() {
        requestPlanListDataApi();
    }

    /**
     * Swaps between the list and the empty placeholder by row count, then redraws.
     */
    private void updateListViews() {
        if (listPlan.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        commonAdapter.notifyDataSetChanged();
    }

    public void hideEmptyView() {
        llEmpty_bg.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showEmptyView() {
        llEmpty_bg.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return reloads from page 1, which also clears the old rows.
        if (resultCode == RESULT_OK) {
            pageNum = 1;
            onLoadData();
        }
    }
}
