/*
 * Loads the notice list once, shows each notice title in a vertical list, and opens a notice's web
 * detail on tap. onLoadDataRefresh shows the loading dialog and posts REQUEST_NOTICE_LIST with an
 * empty parameter map; the response is parsed in getNoticeListDataToBean, which replaces
 * listNotice and switches between the list and the empty-state layout. The dialog opened there is
 * dismissed on both the success path and in onFailure.
 */
package com.app.youjindi.mlmm.homeManager.controller;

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
import com.app.youjindi.mlmm.homeManager.model.NoticeListModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_view_list)
public class NoticeListActivity extends BaseStatusBarActivity {

    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;
    @ViewInject(R.id.recycler_view_list)
    private RecyclerView recyclerView;

    private CommonAdapter commonAdapter;
    /**
     * Shared by the adapter and the click listener, which read it by adapter position; it is
     * cleared and refilled in place, never replaced.
     */
    private List<NoticeListModel.DataBean> listNotice = new ArrayList<>();

    /**
     * 参数声明
     */
    private String title = "";

    @Override
    public void initView(String title) {
        super.initView("消息列表");

        initNoticeListView();

        /**
         * 加载数据
         */
        onLoadDataRefresh();
    }

    /**
     * 初始化消息列表
     */
    private void initNoticeListView() {

        commonAdapter = new CommonAdapter<NoticeListModel.DataBean>(mContext, R.layout.item_notice_list, listNotice) {
            @Override
            public void convert(BaseViewHolder holder, int position) {

                // Both branches are needed because row views are recycled; without the GONE case a
                // reused first-row view would keep the top block visible further down the list.
                if (position == 0) {
                    holder.setVisibility(R.id.llNotice_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llNotice_top, View.GONE);
                }
                holder.setTitleText(R.id.tvNotice_tittle, listNotice.get(position).getTitle());
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commonAdapter);
        // listNotice is still empty at this point, so this first pass draws no rows; the data
        // arrives later through getNoticeListDataToBean.
        commonAdapter.notifyDataSetChanged();

        /**
         * item点击事件
         */
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {

                NoticeListModel.DataBean infoListBean = listNotice.get(position);
                Intent intent = new Intent(mContext, WebContentActivity.class);
                // This title matches neither fixed title in WebContentActivity, so that screen
                // takes its WebId branch and loads findInfoDetail followed by this notice's id.
                intent.putExtra("Tittle", "通知详情");
                intent.putExtra("WebId", infoListBean.getId());
                startActivityForResult(intent, CommonCode.REQUESTCODE_Notice_Details);
            }
        });
    }

    /**
     * 获取消息列表
     */
    public void requestNoticeListDataApi() {

        // requestMap is the base-class field that doInBackground posts directly; it is replaced
        // with an empty map, so the notice request carries no parameters.
        requestMap = new HashMap<>();
        request(CommonCode.REQUEST_NOTICE_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {

        if (requestCode == CommonCode.REQUEST_NOTICE_LIST) {
            // Unlike the goods lists, the raw map is posted here rather than a requestParams value
            // built by RequestParamsModel.
            action.requestPostHttpData(asyncResult, requestMap, CommonUrl.getNoticeListUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

        if (requestCode == CommonCode.REQUEST_NOTICE_LIST) {
            getNoticeListDataToBean(result.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {

        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getNoticeListDataToBean(String result) {
        // Dismissed before parsing so the dialog closes whatever the outcome, including the
        // exception path.
        dialog.dismiss();

        try {
            if (!TextUtils.isEmpty(result)) {
                NoticeListModel dataBean = JsonMananger.jsonToBean(result, NoticeListModel.class);
                if (dataBean != null) {
                    // A status other than 1 leaves the list and views as they were, with no toast.
                    if (dataBean.getStatus() == 1) {

                        // Every successful response replaces the whole list; e.g. 5 old items and
                        // a new response of 3 leave exactly 3.
                        listNotice.clear();
                        for (NoticeListModel.DataBean Model : dataBean.getData()) {
                            listNotice.add(Model);
                        }

                        if (listNotice.size() > 0) {
                            llEmpty_bg.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty_bg.setVisibility(View.VISIBLE);
                            // INVISIBLE rather than GONE keeps the list's layout space while the
                            // empty layout is shown.
                            recyclerView.setVisibility(View.INVISIBLE);
                        }
                        commonAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // Only jsonToBean can throw HttpException here, so this toast covers a failure inside
            // the JSON conversion.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * 数据加载刷新
     */
    private void onLoadDataRefresh() {
        // Shown before the request so that the dismiss calls on the success and failure paths have
        // an open dialog to close.
        dialog.show();
        onLoadData();
    }

    /**
     * 请求网络
     */
    public void onLoadData() {
        requestNoticeListDataApi();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the list, including after returning from the notice detail started
        // with REQUESTCODE_Notice_Details.
        if (resultCode == RESULT_OK) {
            onLoadDataRefresh();
        }
    }
}
