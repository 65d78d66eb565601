/*
 * Shows the body-fat test report screen with its empty text set to "暂无检测信息". The list is seeded
 * with one placeholder string, so exactly one report row renders, and that row binds no data.
 * Returning to this screen with RESULT_OK shows the dialog and issues request code 1020 with an
 * empty parameter map. When onSuccess receives that code, getMemberListDataToBean dismisses the
 * dialog. Clicks go through onClick, which acts only while MlmmApp.isCanClick() allows it.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description：体脂检测报告_列表
 */
@ContentView(R.layout.activity_member_health_report)
public class MemberHealthReportActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.recycler_view_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;

    /**
     * Each entry produces one report row; the string values themselves are not read by convert.
     */
    private List<String> list = new ArrayList<>();
    private CommonAdapter commonAdapter;

    private String title = "";


    @Override
    public void initView(String noData) {
        super.initView("体脂检测");
        tvEmpty_bg.setText("暂无检测信息");
        initReportListView();
        initViewListener();
    }

    private void initViewListener() {
        // Any view placed in this array gets this activity as its click listener. With the array
        // empty, the loop runs zero times.
        View[] views = {};
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are handled only while MlmmApp.isCanClick() returns true.
        if (MlmmApp.isCanClick()) {
            switch (view.getId()) {
                default:
                    break;
            }
        }
    }

    private void initReportListView() {

        // One placeholder entry makes the adapter render a single item_health_report row.
        list.add("1");

        commonAdapter = new CommonAdapter<String>(mContext, R.layout.item_health_report, list) {

            // No fields are bound, so the row shows its layout as inflated.
            @Override
            public void convert(BaseViewHolder holder, int position) {
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }

    public void requestMemberListDataApi() {
        // A fresh empty map is set before each request, so no earlier parameters carry over.
        requestMap = new HashMap<>();
        request(1020, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {

    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        if (requestCode == 1020) {
            getMemberListDataToBean(object.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int httpCode, Object error) {
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getMemberListDataToBean(String response) {
        // Closes the dialog that onLoadDataRefresh showed before the request.
        dialog.dismiss();
    }

    private void updateListViews() {
        // Here the list is set to GONE when empty, so it gives up its layout space, unlike the
        // INVISIBLE used in LoseWeightListActivity.
        if (list.size() > 0) {
            llEmpty_bg.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            llEmpty_bg.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        commonAdapter.notifyDataSetChanged();
    }

    private void onLoadDataRefresh() {
        dialog.show();
        onLoadData();
    }

    public void onLoadData() {
        requestMemberListDataApi();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result triggers a refresh with the loading dialog.
        if (resultCode == Activity.RESULT_OK) {
            onLoadDataRefresh();
        }
    }
}
