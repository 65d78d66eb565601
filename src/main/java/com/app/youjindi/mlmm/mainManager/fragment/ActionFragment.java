/*
 * Shows a paged list of activities loaded from the server, in which tapping a row opens a web page
 * for that activity. initView builds an adapter over listPlan and requests the current page. The
 * inherited request flow runs doInBackground to post the shared requestParams, then passes the
 * response text through onSuccess to getPlanListInfo. That method parses the text and either
 * replaces the list (page 1) or appends to it. onLoadDataRefresh and onActivityResult with
 * RESULT_OK reset pageNum to 1 before reloading, so the next response clears the old rows.
 */
package com.app.youjindi.mlmm.mainManager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseListFragment;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mainManager.model.ActivityMoveModel;
import com.app.youjindi.mlmm.scaleManager.controller.HuoDongWebActivity;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

//活动

public class ActionFragment extends BaseListFragment {

    /**
     * Bound from the layout through xUtils view injection and set in initView.
     */
    @ViewInject(R.id.tvTopM_tittle)
    private TextView tvTopM_tittle;

    private CommonAdapter commonAdapter;
    /**
     * Backing list for the adapter; convert and the click listener index it by position, so every
     * change must be followed by notifyDataSetChanged, done in updateListViews.
     */
    private List<ActivityMoveModel.DataDTO> listPlan = new ArrayList<>();
    /**
     * Makes onLoadDataRefresh show the blocking dialog on its first call only; later refreshes
     * load without it.
     */
    private boolean isFirst = true;
    private int typeTitle = 0;

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_action;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        tvTopM_tittle.setText("活动");
        initPlanListView();
        requestPlanListDataApi();
    }

    public void initPlanListView() {
        llEmpty_bg.setVisibility(View.GONE);
        commonAdapter = new CommonAdapter<ActivityMoveModel.DataDTO>(mContext, R.layout.item_plan_list, listPlan) {
            @Override
            public void convert(BaseViewHolder holder, int position) {

                // Rows are recycled, so the top section must be hidden again on every row but the
                // first; a view reused from row 0 would otherwise keep it.
                if (position == 0) {
                    holder.setVisibility(R.id.llPlan_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llPlan_top, View.GONE);
                }

                ActivityMoveModel.DataDTO DataDTO = listPlan.get(position);
                holder.setTitleText(R.id.sport_title, DataDTO.getTitle());
                holder.setImageUrl(R.id.sport_img, DataDTO.getImgUrl());
                holder.setTitleText(R.id.right_title, "截止:"+DataDTO.getCutoffTime());
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The id is sent as text, so an id of 42 becomes the extra "42".
                ActivityMoveModel.DataDTO DataDTO = listPlan.get(position);
                Intent webIntent = new Intent(mContext, HuoDongWebActivity.class);
                webIntent.putExtra("Tittle", DataDTO.getTitle());
                webIntent.putExtra("WebUrl", DataDTO.getImgUrl());
                webIntent.putExtra("SIGNUPID", DataDTO.getId() + "");
                startActivity(webIntent);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setLayoutManager(manager);
    }

    private void requestPlanListDataApi() {

        //【用户id，页数，数量】
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userId", "");
        // pageNum is sent as text together with a fixed page size of 10.
        maps.put("page", pageNum + "");
        maps.put("limit", "10");
        // requestParams is a field that doInBackground reads later, so it must be set before
        // request is called.
        requestParams = RequestParamsModel.commonRequestParamsToJson(maps);
        // Request code REQUEST_ACTIVITY_LIST must match the checks in doInBackground and onSuccess, or
        // the response is never parsed.
        request(CommonCode.REQUEST_ACTIVITY_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult result) throws HttpException {
        if (requestCode == CommonCode.REQUEST_ACTIVITY_LIST) {
            action.requestPostHttpData(result, requestParams, CommonUrl.getActivityList);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response) {

        if (requestCode == CommonCode.REQUEST_ACTIVITY_LIST) {
            getPlanListInfo(response.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int code, Object result) {
        // Every failure only shows a toast, and the rows already shown stay as they were.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getPlanListInfo(String data) {

        // Page 1 clears the old rows and refreshes the view before parsing, so a failed reload
        // leaves an empty list, not stale rows. Later pages append instead.
        if (pageNum == 1) {
            listPlan.clear();
            updateListViews();
        }
        // Runs before parsing, so the loading state ends even when the data is empty, unusable or
        // throws.
        updateLoadingStatus();

        try {
            if (TextUtils.isEmpty(data)) {
                ToastUtils.showAnimToast(getResources().getString(R.string.toast_request_failed));
            } else {
                ActivityMoveModel bean = JsonMananger.jsonToBean(data, ActivityMoveModel.class);
                // A null bean, a status other than 1 or an empty data list leaves the list
                // unchanged and shows a toast. An empty page also ends load-more.
                if (bean == null || bean.getStatus() != 1 || bean.getData().size() <= 0) {
                    ToastUtils.showAnimToast("暂无更多数据");
                    if (bean != null && bean.getStatus() == 1) {
                        refresh_layout.setNoMoreData(true);
                    }
                } else {
                    if (bean.getData().size() > 0) {
                        refresh_layout.setNoMoreData(false);
                    } else {
                        refresh_layout.setNoMoreData(true);
                    }

                    // Rows are appended in server order; page 1 with 10 items followed by page 2
                    // with 4 items gives 14 rows.
                    for (ActivityMoveModel.DataDTO itemBean : bean.getData()) {
                        listPlan.add(itemBean);
                    }
                    updateListViews();
                }
            }
        } catch (HttpException e) {
            ToastUtils.showAnimToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void onLoadDataRefresh() {
        // While a load is still running, no second request is sent.
        if (!isLoadingData()) {
            if (isFirst && typeTitle == 0) {
                dialog.show();
                isFirst = false;
            }
            // Resetting to page 1 makes getPlanListInfo clear the list before adding the response.
            pageNum = 1;
            onLoadData();
        }
    }

    @Override
    public void onLoadData() {
        requestPlanListDataApi();
    }

    private void updateListViews() {
        // The empty view appears whenever no rows remain, for example after page 1 was cleared and
        // its response had no data.
        if (listPlan.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads from page 1; any other result keeps the current rows and page.
        if (resultCode == Activity.RESULT_OK) {
            pageNum = 1;
            onLoadData();
        }
    }

}
