/*
 * initView connects the layout's refresh_layout to two listeners: pull down resets pageNum to 1
 * and sets isRefreshing, pull up increments pageNum, and both call the subclass's onLoadData,
 * which reads pageNum. updateLoadingStatus closes whichever indicator is open: the dialog, the
 * refresh header or the load-more footer. showEmptyView and hideEmptyView swap the list and the
 * empty view.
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
 * A list fragment: pull to refresh from page 1, pull up for the next page, an empty view. The
 * first page is loaded once initData() has run, unless the fragment already started loading.
 */
public abstract class BaseListFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public RefreshLayout refresh_layout;
    public LinearLayout llEmpty_bg;
    public int pageNum = 1;
    private boolean isRefreshing = false;

    /**
     * A subclass that returns another layout must keep the ids refresh_recycler, refresh_layout
     * and llEmpty_bg, since initView uses them without null checks.
     */
    @Override
    public int attachLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.refresh_recycler);
        refresh_layout = view.findViewById(R.id.refresh_layout);
        llEmpty_bg = view.findViewById(R.id.llEmpty_bg);

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull while the dialog is up or another refresh runs starts nothing;
                // finishRefresh(5000) still closes the header after five seconds at most.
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
                // Each pull up moves to the next page, for example from 2 to 3, with isRefreshing
                // left false so that updateLoadingStatus later closes the footer.
                pageNum++;
                onLoadData();
            }
        });

        // initData runs first so a subclass can prepare its state; if it leaves the dialog
        // showing, the automatic first page is skipped.
        initData();
        if (!isLoadingData())
            onLoadDataRefresh();
    }

    public void initData() {
    }

    public abstract void onLoadData();

    public void onLoadDataRefresh() {
        pageNum = 1;
        onLoadData();
    }

    public boolean isLoadingData() {
        return dialog.isShowing() || isRefreshing;
    }

    public void updateLoadingStatus() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else if (isRefreshing) {
            refresh_layout.finishRefresh();
            // After a refresh, resetNoMoreData lets a pull up load again if an earlier page had
            // marked the list as having no more data.
            refresh_layout.resetNoMoreData();
            isRefreshing = false;
        } else {
            refresh_layout.finishLoadMore();
        }
    }

    public void showEmptyView() {
        llEmpty_bg.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        llEmpty_bg.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
