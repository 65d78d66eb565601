/*
 * Shows one member's body-scale readings for the current month as a list, with the month's net
 * weight change and fat reduction in the title. initView reads the USERINFOID extra, builds the
 * adapter over the shared list, sets mYear and mMonth, and sends the report request.
 * doInBackground POSTs that request to CommonUrl.healthReportList under the same tag, and
 * onSuccess or onFailure handle the reply. getMemberReportListDataToBean parses the reply, refills
 * list, rewrites the title through caculateMonthTotalSumWeight and switches between the rows and
 * the empty view. Tapping a row opens MemnerBodyFatDetailActivity, and a RESULT_OK activity result
 * reloads the data with the progress dialog shown.
 */
package com.app.youjindi.mlmm.BodyFatScaleManager.report;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.model.ReportListModel;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

// 各人健康报告页面

@ContentView(R.layout.activity_member_health_report)
public class MemberHealthReportActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.recycler_view_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;
    @ViewInject(R.id.health_report_title)
    private TextView health_report_title;

    /**
     * The adapter is built over this same list object, so the list is only ever cleared and
     * refilled, never reassigned; a new list would not reach the adapter.
     */
    private CommonAdapter commonAdapter;
    private List<ReportListModel.DataDTO> list = new ArrayList<>();

    /**
     * mYear and mMonth hold the year and 1-based month of the report shown, and feed both the
     * request's yue value and every title string.
     */
    private int mYear, mMonth;
    /**
     * This is the member whose report is requested, and it falls back to "0" when the starting
     * intent has no USERINFOID extra or an empty one.
     */
    private String userInfoId = "0";

    @Override
    public void initView(String title) {
        // The title argument is ignored, and the page always passes 健康报告 up to the base class.
        super.initView("健康报告");
        tvEmpty_bg.setText("暂无检测信息");

        userInfoId = getIntent().getStringExtra("USERINFOID");
        if (TextUtils.isEmpty(userInfoId)) {
            userInfoId = "0";
        }

        // The adapter must exist before any reply arrives, and requestCurrentMonth must set mYear
        // and mMonth before onLoadData builds the yue parameter from them.
        initReportListView();
        initViewListener();
        requestCurrentMonth();
        onLoadData();
    }

    public void requestCurrentMonth() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the month as people write it, for
        // example 3 for March.
        mMonth = c.get(Calendar.MONTH) + 1;
        // The "--" placeholders stay until a non-empty report arrives and
        // caculateMonthTotalSumWeight rewrites the title; an empty report puts them back.
        health_report_title.setText(mYear + "年" + mMonth + "月 共增重 -- 公斤 减脂 --");
    }

    private void initViewListener() {
        View[] views = {
        };

        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (MlmmApp.isCanClick()) {
            switch (v.getId()) {
            }
        }
    }

    private void initReportListView() {
        commonAdapter = new CommonAdapter<ReportListModel.DataDTO>(mContext,
                R.layout.item_health_weight_report, list) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                ReportListModel.DataDTO model = list.get(position);

                // The display date drops everything up to the first "-", so a yyyy-MM-dd value
                // shows as MM-dd; with no "-", indexOf gives -1 and the whole string is kept.
                int index_symbol = model.getDate().indexOf("-");
                holder.setTitleText(R.id.health_date, model.getDate().substring(index_symbol + 1, model.getDate().length()));
                holder.setTitleText(R.id.health_time, model.getTime());
                holder.setTitleText(R.id.health_weight, model.getWeight());
                holder.setTitleText(R.id.health_weight_up, model.getAddWeight());
                holder.setTitleText(R.id.health_tizhi, model.getBfr());
                holder.setTitleText(R.id.health_tizhi_up, model.getAddBfr());
            }
        };

        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The tapped position indexes the same list the adapter draws from, and the id and
                // weight are passed on as strings.
                ReportListModel.DataDTO model = list.get(position);
                Intent intent = new Intent(MemberHealthReportActivity.this, MemnerBodyFatDetailActivity.class);
                intent.putExtra("requestId", "" + model.getDataId());
                intent.putExtra("weight", "" + model.getWeight());
                startActivity(intent);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }

    // 请求会员列表
    public void requestMemberListDataApi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", commonPreferences.getUserId());
        map.put("userInfoId", userInfoId);
        // The month is not zero-padded, so March is sent as the year followed by "-3".
        map.put("yue", mYear + "-" + mMonth);
        // requestParams is a shared field that doInBackground reads later, so it must be set
        // before request is called.
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(CommonCode.REQUEST_REPORT_LIST, true);
    }

    @Override
    public void doInBackground(int tag, AsyncResult asyncResult) throws HttpException {
        switch (tag) {
            case CommonCode.REQUEST_REPORT_LIST:
                // This is the only tag handled, and it POSTs the parameters built in
                // requestMemberListDataApi.
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.healthReportList);
                break;
        }
    }

    @Override
    public void onSuccess(int tag, Object result) {
        switch (tag) {
            case CommonCode.REQUEST_REPORT_LIST:
                getMemberReportListDataToBean(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int Tag, int errorNo, Object strMsg) {
        // Any failed request closes the progress dialog and shows the network error toast, and the
        // current rows and title stay as they were.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    // JSON to Java Bean (会员列表)
    public void getMemberReportListDataToBean(String json) {
        // The dialog is closed first so that it goes away whatever the parse outcome.
        dialog.dismiss();
        try {

            if (!TextUtils.isEmpty(json)) {
                // A null bean or an empty reply shows the request_failed toast, and an
                // HttpException thrown while parsing shows request_unusual.
                ReportListModel reportListModel = JsonMananger.jsonToBean(json, ReportListModel.class);
                if (reportListModel != null) {
                    if (reportListModel.getStatus() == 1) {
                        // The list, title and views change only when status is 1. An empty month
                        // clears the rows and title and shows the empty view; another status keeps
                        // the previous rows and shows no toast.
                        if (reportListModel.getData().size() > 0) {
                            list.clear();
                            for (ReportListModel.DataDTO model : reportListModel.getData()) {
                                list.add(model);
                            }

                            caculateMonthTotalSumWeight(list);

                            if (list.size() > 0) {
                                llEmpty_bg.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                llEmpty_bg.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.INVISIBLE);
                            }
                            commonAdapter.notifyDataSetChanged();
                        } else {
                            list.clear();
                            health_report_title.setText(mYear + "年" + mMonth + "月 共增重 -- 公斤 减脂 --");
                            updateListViews();
                        }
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

    // 共增重
    public void caculateMonthTotalSumWeight(List<ReportListModel.DataDTO> list) {
        double sum_common_weight = 0;
        double sum_reduce_tizhi = 0;
        for (ReportListModel.DataDTO model : list) {
            // Each addWeight and addBfr value is read as a sign character followed by a number:
            // "+" adds and any other first character subtracts. For example, "+1.2" and "-0.5"
            // give a weight sum of 0.7.
            String common_weight_symbol = model.getAddWeight().substring(0, 1);
            double common_weight = Double.valueOf(model.getAddWeight().substring(1, model.getAddWeight().length()));
            if (common_weight_symbol.equals("+")) {
                sum_common_weight = sum_common_weight + common_weight;
            } else {
                sum_common_weight = sum_common_weight - common_weight;
            }

            String reduce_tizhi_symbol = model.getAddBfr().substring(0, 1);
            double reduce_tizhi = Double.valueOf(model.getAddBfr().substring(1, model.getAddBfr().length()));
            if (reduce_tizhi_symbol.equals("+")) {
                sum_reduce_tizhi = sum_reduce_tizhi + reduce_tizhi;
            } else {
                sum_reduce_tizhi = sum_reduce_tizhi - reduce_tizhi;
            }
        }

        // The double sums are rounded half-up to two places, so a sum of 0.30000000000000004
        // prints as 0.3. doubleValue drops trailing zeros, so 1.50 shows as 1.5.
        BigDecimal sumWeight = new BigDecimal(sum_common_weight);
        BigDecimal sumReduceTizhi = new BigDecimal(-sum_reduce_tizhi);
        double finalSumWeight = sumWeight.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double finalReduceTizhi = sumReduceTizhi.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // The fat figure is the signed sum of addBfr negated, so a loss shows as a positive
        // reduction.
        health_report_title.setText(mYear + "年" + mMonth + "月 共增重 " + finalSumWeight + " 公斤 减脂 " + finalReduceTizhi);
    }

    private void updateListViews() {
        // An empty list shows the empty-state view, and a non-empty list shows the rows; the
        // adapter is refreshed in both cases.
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
        // The dialog is shown here because every reply path closes it, through
        // getMemberReportListDataToBean on success or through onFailure.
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
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK result triggers a reload of the same member and month.
        if (resultCode == RESULT_OK) {
            onLoadDataRefresh();
        }
    }
}
