/*
 * initView is called from BaseActivity.onCreate after injection. It finds the layout's
 * refresh_recycler, refresh_layout and llEmpty_bg and installs the listeners: pull down sets
 * isRefreshing and resets pageNum to 1, pull up increments pageNum, and both call the subclass's
 * onLoadData. Unlike BaseListFragment it loads nothing by itself, so the subclass starts the first
 * page.
 */
package com.app.youjindi.mlmm.BaseViewManager;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A list screen: pull to refresh from page 1, pull up for the next page, an empty view.
 */
public abstract class BaseListRefreshActivity extends BaseStatusBarActivity {

    public RecyclerView recycler_View;
    public RefreshLayout refresh_layout;
    public LinearLayout llEmpty_bg;
    public int pageNum = 1;
    private boolean isRefreshing = false;

    @Override
    public void initView(String title) {
        super.initView(title);
        recycler_View = findViewById(R.id.refresh_recycler);
        refresh_layout = findViewById(R.id.refresh_layout);
        llEmpty_bg = findViewById(R.id.llEmpty_bg);

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull during a dialog-driven load or another refresh is ignored, though the
                // header is still closed after at most five seconds.
                if (!isLoadingData()) {
                    isRefreshing = true;
                    pageNum = 1;
                    onLoadData();
                }
                refreshLayout.finishRefresh(5000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                onLoadData();
            }
        });
    }

    public abstract void onLoadData();

    public boolean isLoadingData() {
        return dialog.isShowing() || isRefreshing;
    }

    /**
     * Closes in order of priority: the dialog if it is showing, else the refresh header (which
     * also re-enables load-more after a no-more-data state), else the load-more footer after a
     * page such as pageNum 3.
     */
    public void updateLoadingStatus() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else if (isRefreshing) {
            refresh_layout.finishRefresh();
            refresh_layout.resetNoMoreData();
            isRefreshing = false;
        } else {
            refresh_layout.finishLoadMore();
        }
    }

    public void showEmptyView() {
        llEmpty_bg.setVisibility(View.VISIBLE);
        recycler_View.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        llEmpty_bg.setVisibility(View.GONE);
        recycler_View.setVisibility(View.VISIBLE);
    }
}
