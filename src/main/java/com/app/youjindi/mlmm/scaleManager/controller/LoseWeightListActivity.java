/*
 * Lists weight-loss services and opens the tapped one in LoseWeightActivity. When the views are
 * ready, a refresh shows the loading dialog and posts an empty body under request code 1023.
 * doInBackground, onSuccess and getListInfo each check that same code. A successful response
 * replaces the whole list, then switches between the list and the empty view and redraws the rows.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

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
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.scaleManager.model.LoseWeightModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description：减肥服务_列表
 */
@ContentView(R.layout.activity_view_list)
public class LoseWeightListActivity extends BaseStatusBarActivity {

    @ViewInject(R.id.recycler_view_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;

    /**
     * Backing list shared by the adapter, the click listener and getListInfo; it is replaced as a
     * whole on each successful response.
     */
    private List<LoseWeightModel.DataBean> list = new ArrayList<>();
    private CommonAdapter commonAdapter;


    @Override
    public void initView(String noData) {
        super.initView("减肥服务");

        initListViews();
        // Loading starts as soon as the views are set up, and the dialog stays up until the
        // response arrives or the request fails.
        onLoadDataRefresh();
    }

    private void initListViews() {

        commonAdapter = new CommonAdapter<LoseWeightModel.DataBean>(mContext, R.layout.item_lose_weight, list) {
            @Override
            public void convert(BaseViewHolder holder, final int position) {

                // The header is shown only on row 0 and hidden on every other row; both branches
                // are needed because holders are recycled.
                if (position == 0) {
                    holder.setVisibility(R.id.llLoseWeight_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llLoseWeight_top, View.GONE);
                }

                LoseWeightModel.DataBean dataBean = list.get(position);

                holder.setTypeImage(R.id.ivLoseWeight_image, dataBean.getImgUrl());
                holder.setTitleText(R.id.tvLoseWeight_title, dataBean.getTitle());
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                LoseWeightModel.DataBean dataBean = list.get(position);

                Intent intent = new Intent(mContext, LoseWeightActivity.class);
                // The image URL is sent as "WebUrl" and the title as "Tittle". LoseWeightActivity
                // builds its page from SIGNUPID instead.
                intent.putExtra("Tittle", dataBean.getTitle());
                intent.putExtra("WebUrl", dataBean.getImgUrl());
                // Appending "" turns the id into a String, because the detail screen reads it with
                // getStringExtra, which returns null for an int extra.
                intent.putExtra("SIGNUPID", dataBean.getId() + "");
                startActivity(intent);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(commonAdapter);
        // The first draw uses an empty list; rows appear once getListInfo fills it.
        commonAdapter.notifyDataSetChanged();
    }

    public void requestListInfoUrl() {
        // The list request carries no parameters, so the same list is returned for every user.
        requestParams = "";
        request(1023, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == 1023) {
            action.requestPostHttpData(asyncResult, requestParams,
                    CommonUrl.getLoseWeightListUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        if (requestCode == 1023) {
            getListInfo(object.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int httpCode, Object error) {
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getListInfo(String response) {
        // The dialog is dismissed before parsing, so it closes for every outcome, including parse
        // errors.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(response)) {
                LoseWeightModel listModel = JsonMananger.jsonToBean(response, LoseWeightModel.class);
                if ((listModel != null)) {
                    // A model whose status is not 1 shows no toast and leaves the list and views
                    // as they were.
                    if (listModel.getStatus() == 1) {
                        // Clearing before adding replaces the list instead of appending, so
                        // repeated refreshes do not duplicate rows.
                        list.clear();
                        for (LoseWeightModel.DataBean loseWeightModel : listModel.getData()) {
                            list.add(loseWeightModel);
                        }

                        if (list.size() > 0) {
                            llEmpty_bg.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            // With no items the empty view is shown and the list is made
                            // INVISIBLE, so it keeps its layout space.
                            llEmpty_bg.setVisibility(View.VISIBLE);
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
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    private void onLoadDataRefresh() {
        // getListInfo dismisses this dialog once a response is handled, onFailure when it fails.
        dialog.show();
        onLoadData();
    }

    private void onLoadData() {
        requestListInfoUrl();
    }
}
