/*
 * Lists appointment plans that are requested with status "0", and lets each row be marked
 * finished. initData reads the two bundle arguments and builds the adapter. Refreshes go through
 * onLoadDataRefresh and onLoadData to requestAppointPlanListDataApi, and the reply is parsed in
 * getPlanListInfo. Finishing a row posts its id, and a successful result resets to page 1 and
 * reloads. The request code passed to request is matched again in doInBackground to pick the URL
 * and in onSuccess to pick the parser, and each request first writes the shared requestParams.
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
import com.app.youjindi.mlmm.CommonAdapter.OnMultiClickListener;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mineManager.model.AppoinmentPlanModel;
import com.app.youjindi.mlmm.scaleManager.model.StatusMessageModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast.T;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentAppointmentPlan extends BaseListFragment {

    private CommonAdapter commonAdapter;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place and never replaced,
     * so the adapter always sees the same instance.
     */
    private List<AppoinmentPlanModel.DataDTO> listPlan = new ArrayList<>();
    /**
     * Lets the loading dialog appear on the first refresh only; it is cleared as soon as the
     * dialog has been shown once.
     */
    private boolean isFirst = true;

    /**
     * Tab index from the arguments; only tab 0 shows the loading dialog on its first refresh.
     */
    private int typeTitle = 0;
    /**
     * Selects both the request and the second line of each row. A value of 1 fetches the user plan
     * list and shows the butler name, 2 shows the customer name, and any other value shows a fixed
     * store label with the general plan list.
     */
    private int juseAppoint = 0;

    /**
     * Stores type under TypeTitle and juse under JusePoint; initData reads them back using the
     * same keys.
     */
    public static FragmentAppointmentPlan newInstance(int type,int juse) {
        FragmentAppointmentPlan fragment = new FragmentAppointmentPlan();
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
        typeTitle = args.getInt("TypeTitle");
        juseAppoint = args.getInt("JusePoint");

        initPlanListView();
    }

    public void initPlanListView() {
        // The empty background starts out visible until the first response is handled.
        llEmpty_bg.setVisibility(View.VISIBLE);
        commonAdapter = new CommonAdapter<AppoinmentPlanModel.DataDTO>(mContext,R.layout.item_appoint_plan_list, listPlan){
            @Override
            public void convert(final BaseViewHolder holder, final int position) {

                //只在第一项显示顶部
                if (position == 0) {
                    // Both branches are needed because rows are recycled: a view reused from
                    // position 0 would otherwise keep its header.
                    holder.setVisibility(R.id.llPlan_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llPlan_top, View.GONE);
                }

                AppoinmentPlanModel.DataDTO dataDTO = listPlan.get(position);
                holder.setTitleText(R.id.appoint_title,dataDTO.getTitle());
                if(juseAppoint==1){
                    holder.setTitleText(R.id.appoint_guanjia,"我的管家:" + dataDTO.getButlerName());
                }else if(juseAppoint ==2){
                    // For example, with juseAppoint 2 this line reads the customer-name label
                    // followed by the customer's name.
                    holder.setTitleText(R.id.appoint_guanjia,"客户姓名:" + dataDTO.getCustomerName());
                }else {
                    holder.setTitleText(R.id.appoint_guanjia,"示例门店");
                }
                holder.setTitleText(R.id.appoint_date, dataDTO.getDate());
                holder.setTitleText(R.id.appoint_time,dataDTO.getTime());
                holder.setTitleText(R.id.appoint_address, dataDTO.getAddress());
                holder.setTitleText(R.id.appoint_content,dataDTO.getContent());

                holder.setOnClickListener(R.id.appoint_finish, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        // The plan is looked up again at click time using the bound position, and
                        // its id is sent as a string.
                        AppoinmentPlanModel.DataDTO model = listPlan.get(position);
                        finishAppointPlanListDataApi("" + model.getId());
                    }
                });
            }
        };

        LinearLayoutManager manager =new LinearLayoutManager(mContext);
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setLayoutManager(manager);
    }

    //获取列表数据
    private void requestAppointPlanListDataApi() {
        HashMap<String, String> params = new HashMap<>();
        // Request body: the logged-in user's id and status "0", converted to JSON into the shared
        // requestParams.
        params.put("id", commonPreferences.getUserId());
        params.put("status", "0");
        requestParams = RequestParamsModel.commonRequestParamsToJson(params);

        // juseAppoint 1 uses REQUEST_USER_APPOINT_PLAN (user plan list URL); every other value uses
        // REQUEST_APPOINT_PLAN. Both results are handled by getPlanListInfo.
        if(juseAppoint==1){
            request(CommonCode.REQUEST_USER_APPOINT_PLAN,true);
        }else {
            request(CommonCode.REQUEST_APPOINT_PLAN,true);
        }

    }
    //安排完成处理结果
    private void finishAppointPlanListDataApi(String id) {
        // The dialog is dismissed at the start of statusMessageJsonToModel, or in onFailure.
        dialog.show();

        HashMap<String, String> params = new HashMap<>();
        // Only the plan id is sent; the user id is not part of this request.
        params.put("id", id);
        requestParams = RequestParamsModel.commonRequestParamsToJson(params);
        request(CommonCode.FINISH_APPOINT_PLAN, true);
    }

    @Override
    public void doInBackground(int what, AsyncResult asyncResult) throws HttpException {
        // Posts requestParams to the URL matching the request code; an unrecognised code posts
        // nothing.
        switch (what) {
            case CommonCode.REQUEST_APPOINT_PLAN:
                this.action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getAppointPlanList);
                break;
            case CommonCode.FINISH_APPOINT_PLAN:
                this.action.requestPostHttpData(asyncResult, requestParams, CommonUrl.finishAppointPlan);
                break;
            case CommonCode.REQUEST_USER_APPOINT_PLAN:
                this.action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getUserAppointPlanList);
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object object) {
        // Both list codes share one parser because they return the same model, while the finish
        // code goes to statusMessageJsonToModel.
        switch (what) {
            case CommonCode.REQUEST_APPOINT_PLAN:
                getPlanListInfo(object.toString());
                break;
            case CommonCode.FINISH_APPOINT_PLAN:
                statusMessageJsonToModel(object.toString());
                break;
            case CommonCode.REQUEST_USER_APPOINT_PLAN:
                getPlanListInfo(object.toString());
                break;
        }
    }

    @Override
    public void onFailure(int what, int status, Object object) {
        // Any failure, whether for the list or for a finish, ends the loading state and shows the
        // network error toast; rows already shown stay as they are.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    //获取列表信息
    public void getPlanListInfo(String json) {
        // On page 1 the old rows are dropped and the view updated before parsing, so a failed or
        // rejected reply leaves an empty list rather than stale rows.
        if (pageNum == 1) {
            listPlan.clear();
            updateListViews();
        }
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(json)) {
                AppoinmentPlanModel model = JsonMananger.jsonToBean(json, AppoinmentPlanModel.class);
                if (model != null && model.getStatus() == 1) {
                    // An empty data array marks that there is no more data, and any rows re-enable
                    // loading more. For example, a refresh that returns 3 plans clears the list,
                    // adds 3 rows, hides the empty view and keeps load-more enabled.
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
    //信息处理结果
    public void statusMessageJsonToModel(String json) {
        // Dismissed first, so the dialog closes on every parse outcome.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(json)) {
                StatusMessageModel statusMessageModel= JsonMananger.jsonToBean(json, StatusMessageModel.class);
                if (statusMessageModel != null) {
                    if (statusMessageModel.getStatus() == 1) {
                        // Reset to page 1 so the reload replaces the rows instead of appending to
                        // them.
                        pageNum = 1;
                        requestAppointPlanListDataApi();
                        T.showAnimToast(getActivity(),statusMessageModel.getMsg());
                    } else {
                        ToastUtils.showAnimErrorToast(statusMessageModel.getMsg());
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

    //请求数据接口重写
    public void onLoadDataRefresh() {
        // Ignores the request while a load is already running, so this path never starts a second
        // overlapping list request.
        if(!isLoadingData()){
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
        // Only page 1 is ever requested. Any higher page just ends the load-more animation without
        // sending a request.
        if (pageNum == 1) {
            requestAppointPlanListDataApi();
        } else {
            refresh_layout.finishLoadMore();
        }
    }
    /**
     * Must run after each change to listPlan; it chooses the empty or list state by size and then
     * redraws every row.
     */
    private void updateListViews() {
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

        // Any OK result, whatever the request code, reloads the list from page 1.
        if (resultCode == Activity.RESULT_OK) {
            pageNum = 1;
            onLoadData();
        }
    }
}
