/*
 * Shows a read-only list of appointment plans requested with status "1". It uses the same row
 * layout as the finish-capable list, but each row hides the finish button and its divider.
 * initData reads the bundle arguments and builds the adapter. Refreshes run through
 * onLoadDataRefresh and onLoadData to a single POST, and getPlanListInfo parses the reply into
 * listPlan. No write request is made here, so doInBackground and onSuccess handle only the two
 * list codes.
 */
package com.app.youjindi.mlmm.mineManager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.youjindi.mlmm.BaseViewManager.BaseListFragment;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mineManager.model.AppoinmentPlanModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentFinAppointmentPlan extends BaseListFragment {

    private CommonAdapter commonAdapter;
    /**
     * Rows shown by the adapter. The same instance is cleared and refilled, so the adapter never
     * needs a new list.
     */
    private List<AppoinmentPlanModel.DataDTO> listPlan = new ArrayList<>();
    /**
     * Cleared after the first refresh, so the dialog shows at most once per fragment instance.
     */
    private boolean isFirst = true;

    private int typeTitle = 0;
    /**
     * A value of 1 picks the user plan URL and the butler-name label, and 2 picks the
     * customer-name label. Any other value picks a fixed store label and the general plan URL.
     */
    private int juseAppoint = 0;

    public static FragmentFinAppointmentPlan newInstance(int type,int juse) {
        FragmentFinAppointmentPlan fragment = new FragmentFinAppointmentPlan();
        Bundle args = new Bundle();
        args.putInt("TypeTitle", type);
        args.putInt("JusePoint", juse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() throws NullPointerException {
        super.initData();
        Bundle args = getArguments();
        // These keys must match the ones written in newInstance.
        typeTitle = args.getInt("TypeTitle");
        juseAppoint = args.getInt("JusePoint");
        initPlanListView();
    }

    public void initPlanListView() {
        // Visible from the start, so the screen is not blank before the first response arrives.
        llEmpty_bg.setVisibility(View.VISIBLE);
        commonAdapter = new CommonAdapter<AppoinmentPlanModel.DataDTO>(mContext,R.layout.item_appoint_plan_list, listPlan){
            @Override
            public void convert(final BaseViewHolder holder, final int position) {

                //只在第一项显示顶部
                if (position == 0) {
                    // Set in both branches because recycled rows keep their last visibility.
                    holder.setVisibility(R.id.llPlan_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llPlan_top, View.GONE);
                }

                AppoinmentPlanModel.DataDTO dataDTO = listPlan.get(position);
                holder.setTitleText(R.id.appoint_title,dataDTO.getTitle());
                if(juseAppoint==1){
                    holder.setTitleText(R.id.appoint_guanjia,"我的管家:" + dataDTO.getButlerName());
                }else if(juseAppoint ==2){
                    holder.setTitleText(R.id.appoint_guanjia,"客户姓名:" + dataDTO.getCustomerName());
                }else {
                    holder.setTitleText(R.id.appoint_guanjia,"示例门店");
                }
                holder.setTitleText(R.id.appoint_date, dataDTO.getDate());
                holder.setTitleText(R.id.appoint_time,dataDTO.getTime());
                holder.setTitleText(R.id.appoint_address, dataDTO.getAddress());
                holder.setTitleText(R.id.appoint_content,dataDTO.getContent());
                // Hidden on every bind, so no row in this list ever shows the finish action or its
                // divider.
                holder.setVisibility(R.id.appoint_finish,View.GONE);
                holder.setVisibility(R.id.appoint_line,View.GONE);

            }
        };

        LinearLayoutManager manager =new LinearLayoutManager(mContext);
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setLayoutManager(manager);
    }

    //获取列表数据
    private void requestAppointPlanListDataApi() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", commonPreferences.getUserId());
        // Status "1" is the only parameter that differs from the open-plan request; the user id
        // comes from stored preferences.
        params.put("status", "1");
        requestParams = RequestParamsModel.commonRequestParamsToJson(params);
        // juseAppoint 1 uses REQUEST_USER_APPOINT_PLAN; every other value uses
        // REQUEST_APPOINT_PLAN. doInBackground routes each code to its URL.
        if(juseAppoint==1){
            request(CommonCode.REQUEST_USER_APPOINT_PLAN,true);
        }else {
            request(CommonCode.REQUEST_APPOINT_PLAN,true);
        }
    }
    @Override
    public void doInBackground(int what, AsyncResult asyncResult) throws HttpException {
        // An unrecognised code falls through without posting anything.
        switch (what) {
            case CommonCode.REQUEST_APPOINT_PLAN:
                this.action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getAppointPlanList);
                break;
            case CommonCode.REQUEST_USER_APPOINT_PLAN:
                this.action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getUserAppointPlanList);
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object object) {
        switch (what) {
            case CommonCode.REQUEST_APPOINT_PLAN:
                getPlanListInfo(object.toString());
                break;
            case CommonCode.REQUEST_USER_APPOINT_PLAN:
                getPlanListInfo(object.toString());
                break;
        }
    }
    @Override
    public void onFailure(int what, int status, Object object) {
        // Ends the loading state for any failed request; rows already shown stay as they are.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    //获取列表信息
    public void getPlanListInfo(String json) {
        // Page 1 replaces the list: rows are cleared and the view updated before parsing, so a
        // failure leaves the list empty.
        if (pageNum == 1) {
            listPlan.clear();
            updateListViews();
        }
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(json)) {
                AppoinmentPlanModel model = JsonMananger.jsonToBean(json, AppoinmentPlanModel.class);
                if (model != null && model.getStatus() == 1) {
                    // For example, a reply with 0 items sets no-more-data and shows the empty
                    // view. A reply with 5 items keeps load-more enabled and shows 5 rows.
                    if (model.getData().size()>0){
                        refresh_layout.setNoMoreData(false);
                    }else {
                        refresh_layout.setNoMoreData(true);
                    }
                    for (AppoinmentPlanModel.DataDTO dataDTO : model.getData()){
                        listPlan.add(dataDTO);
                    }
                    updateListViews();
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

    //请求数据接口重写
    public void onLoadDataRefresh() {
        if(!isLoadingData()){
            // Only the first tab shows the dialog, and only on its first refresh.
            if (isFirst && typeTitle == 0){
                dialog.show();
                isFirst = false;
            }
            pageNum = 1;
            onLoadData();
        }
    }
    @Override
    public void onLoadData() {
        // Only the first page is ever requested; a later page stops the load-more indicator at
        // once.
        if (pageNum == 1) {
            requestAppointPlanListDataApi();
        } else {
            refresh_layout.finishLoadMore();
        }
    }
    private void updateListViews() {
        // Shows the empty view when listPlan is empty and the list otherwise, then redraws every
        // row.
        if(listPlan.size()>0){
            hideEmptyView();
        }else {
            showEmptyView();
        }
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK return from a launched screen reloads the list from page 1.
        if (resultCode == Activity.RESULT_OK) {
            pageNum = 1;
            onLoadData();
        }
    }
}
