/*
 * A screen listing the articles of one category. initView reads the category from the intent,
 * builds the list adapter, shows the loading dialog and requests the category's articles. The base
 * activity calls doInBackground, then onSuccess or onFailure, with the request code. onSuccess
 * hands the response to getListInfo, which closes the dialog, replaces the rows and switches
 * between the list and the empty view. Tapping a row opens that article by id.
 */
package com.app.youjindi.mlmm.findManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.findManager.model.FindTypeListModel;
import com.app.youjindi.mlmm.findManager.model.FindTypeModel;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description：发现_分类文章列表. The category comes in the "TypeBean" extra; an article opens in
 * WebContentActivity.
 */
@ContentView(R.layout.activity_view_list)
public class FindTypeListActivity extends BaseStatusBarActivity {

    @ViewInject(R.id.recycler_view_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;

    private List<FindTypeListModel.DataBean> list = new ArrayList<>();
    private CommonAdapter commonAdapter;
    /**
     * This is set in initView before anything reads it, and requestListInfoUrl needs its id.
     */
    private FindTypeModel.DataBean typeBean;

    @Override
    public void initView(String title) {
        // The caller must put a FindTypeModel.DataBean under "TypeBean". Its title replaces the
        // title passed in.
        typeBean = (FindTypeModel.DataBean) getIntent().getSerializableExtra("TypeBean");
        super.initView(typeBean.getTitle());

        initListViews();
        // The dialog opened here is closed by getListInfo or by onFailure, whichever ends the
        // request.
        dialog.show();
        requestListInfoUrl();
    }

    private void initListViews() {
        commonAdapter = new CommonAdapter<FindTypeListModel.DataBean>(mContext, R.layout.item_lose_weight, list) {
            @Override
            public void convert(BaseViewHolder holder, final int position) {
                // Only the first row shows the llLoseWeight_top block. Rows are recycled, so the
                // else branch must hide it again on a reused view.
                if (position == 0) {
                    holder.setVisibility(R.id.llLoseWeight_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llLoseWeight_top, View.GONE);
                }
                FindTypeListModel.DataBean dataBean = list.get(position);
                holder.setTypeImage(R.id.ivLoseWeight_image, dataBean.getImgUrl());
                holder.setTitleText(R.id.tvLoseWeight_title, dataBean.getTitle());
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // position indexes list directly, which matches the adapter because the adapter
                // was built from this same list.
                FindTypeListModel.DataBean dataBean = list.get(position);
                Intent intent = new Intent(mContext, WebContentActivity.class);
                // The keys "Tittle" and "WebId" are the names under which the title and id reach
                // WebContentActivity.
                intent.putExtra("Tittle", dataBean.getTitle());
                intent.putExtra("WebId", dataBean.getId());
                startActivity(intent);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(commonAdapter);
    }

    public void requestListInfoUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", typeBean.getId());
        // The id map becomes requestParams, which doInBackground later posts, so this must run
        // before request.
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(CommonCode.REQUEST_TYPE_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == CommonCode.REQUEST_TYPE_LIST) {
            // This posts requestParams to the category article list URL, and the result is
            // delivered through asyncResult.
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getFindTypeListUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        if (requestCode == CommonCode.REQUEST_TYPE_LIST) {
            getListInfo(object.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int httpCode, Object error) {
        // Any failure closes the dialog and shows the network error, leaving the current rows as
        // they are.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getListInfo(String response) {
        dialog.dismiss();
        try {
            // An empty response skips parsing and counts as a failure. A status of 1 is the only
            // success value.
            FindTypeListModel listModel = TextUtils.isEmpty(response) ? null : JsonMananger.jsonToBean(response, FindTypeListModel.class);
            if (listModel != null && listModel.getStatus() == 1) {
                list.clear();
                // clear followed by addAll keeps the same list object the adapter was given, so
                // notifyDataSetChanged shows the new rows.
                list.addAll(listModel.getData());
                // Zero articles show llEmpty_bg and hide the list; any rows do the opposite.
                llEmpty_bg.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                recyclerView.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
                commonAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A parse failure from JsonMananger arrives as an HttpException and gets its own
            // message.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }
}
