/*
 * Shows a refreshable list of posts fetched from a single endpoint, and its title bar button opens
 * ThinBodyReleaseActivity for a result. The same listShow instance backs the adapter and is filled
 * by getThinBodyListInfo. A page-1 load clears it before adding the response entries, and
 * updateListViews then switches between the empty view and the list. Only page 1 ever sends a
 * request. Any RESULT_OK that comes back resets the page to 1 and reloads.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.youjindi.mlmm.BaseViewManager.BaseListRefreshActivity;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.CommonAdapter.OnMultiClickListener;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.scaleManager.model.ThinBodyModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_thin_body_show)
public class ThinBodyShowActivity extends BaseListRefreshActivity {

    private CommonAdapter commonAdapter;
    /**
     * convert reads listShow directly, so the list is changed in place with clear and add and is
     * never reassigned.
     */
    private List<ThinBodyModel.DataDTO> listShow = new ArrayList<>();

    @Override
    public void initView(String titleName) {
        super.initView("瘦身秀场");

        tv_top_right.setText("发布");
        tv_top_right.setVisibility(View.VISIBLE);
        tv_top_right.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(mContext, ThinBodyReleaseActivity.class);
                // This request code is reused for the release screen, but onActivityResult checks
                // only resultCode.
                startActivityForResult(intent, CommonCode.REQUEST_RELEASE_SHOW);
            }
        });

        initListView();
        onLoadData();
    }

    public void initListView() {
        showEmptyView();
        commonAdapter = new CommonAdapter<ThinBodyModel.DataDTO>(mContext, R.layout.item_body_show, listShow) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // The header block is shown only above the first row. Every other row hides it,
                // because recycled holders can still carry the visible state.
                if (position == 0){
                    holder.setVisibility(R.id.llBodyS_top,View.VISIBLE);
                }else {
                    holder.setVisibility(R.id.llBodyS_top,View.GONE);
                }
                ThinBodyModel.DataDTO model = listShow.get(position);
                // An empty nickname falls back to a fixed display name.
                if (TextUtils.isEmpty(model.getNickname())){
                    holder.setTitleText(R.id.tvBodyS_name, "玛丽妈妈");
                }else {
                    holder.setTitleText(R.id.tvBodyS_name, model.getNickname());
                }
                holder.setTitleText(R.id.tvBodyS_content, model.getContent());
                holder.setBannerImageUrl(R.id.ivBodyS_image, model.getImgUrl());
            }
        };
        recycler_View.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_View.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }


    private void requestListDataApi() {
        request(CommonCode.REQUEST_THIN_LIST, true);
    }

    @Override
    public void doInBackground(int what, AsyncResult asyncResult) throws HttpException {
        switch (what) {
            case CommonCode.REQUEST_THIN_LIST:
                // The body is empty, so no page number or user is sent, and the whole list comes
                // back in one response.
                action.requestPostHttpData(asyncResult, "", CommonUrl.getSlimmingShowList);
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        switch (what) {
            case CommonCode.REQUEST_THIN_LIST:
                getThinBodyListInfo(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int what, int responseCode, Object result) {
        // On a network failure only a toast is shown, and listShow keeps whatever it held before.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * 解析数据
     */
    public void getThinBodyListInfo(String jsonString) {
        // Clearing happens before parsing, so a failed page-1 response leaves the empty view
        // showing instead of stale rows.
        if (pageNum == 1) {
            listShow.clear();
            updateListViews();
        }
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                ThinBodyModel thinBodyModel = JsonMananger.jsonToBean(jsonString, ThinBodyModel.class);
                if (thinBodyModel != null && thinBodyModel.getStatus() == 1) {
                    // A non-empty response turns load-more back on. An empty one marks that there
                    // is no more data.
                    if (thinBodyModel.getData().size() > 0) {
                        refresh_layout.setNoMoreData(false);
                    } else {
                        refresh_layout.setNoMoreData(true);
                    }
                    for (ThinBodyModel.DataDTO model : thinBodyModel.getData()) {
                        listShow.add(model);
                    }
                    updateListViews();
                } else {
                    ToastUtils.showAnimToast("暂无瘦身动态");
                }
            } else {
                ToastUtils.showAnimToast("暂无瘦身动态");
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void onLoadDataRefresh() {
        // A refresh is ignored while a load is in progress. Otherwise it restarts from page 1.
        if (!isLoadingData()) {
            pageNum = 1;
            onLoadData();
        }
    }

    @Override
    public void onLoadData() {
        // Since the request has no page parameter, any pageNum above 1 just ends the load-more
        // spinner without fetching anything.
        if (pageNum == 1) {
            requestListDataApi();
        } else {
            refresh_layout.finishLoadMore();
        }
    }

    /**
     * 更新列表数据
     */
    private void updateListViews() {
        if (listShow.size() > 0) {
            llEmpty_bg.setVisibility(View.GONE);
            recycler_View.setVisibility(View.VISIBLE);
        } else {
            llEmpty_bg.setVisibility(View.VISIBLE);
            recycler_View.setVisibility(View.GONE);
        }
        // The adapter is notified on both branches, so the rows always match listShow.
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads from page 1, whichever child activity returned it.
        if (resultCode == RESULT_OK){
            pageNum = 1;
            onLoadData();
        }
    }
}
