/*
 * onCreateView builds everything on the first call only: it inflates attachLayoutId(), injects
 * fields into that view, sets the shared context, preferences, dialog and HttpAction, then runs
 * initView; later calls hand back the same view. request, doInBackground, onSuccess and onFailure
 * work as in BaseActivity, and isReceiving is true only while the fragment is added to an
 * activity.
 */
package com.app.youjindi.mlmm.BaseViewManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norridor.huibase.BaseAction.HttpAction;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.CommonPreferences;

import org.xutils.x;

/**
 * Base of the fragments: inflates attachLayoutId(), injects @ViewInject fields, sets up the shared
 * members and calls initView once; the view is kept when the tab host detaches the fragment.
 */
public abstract class BaseFragment extends Fragment implements AsyncResult.Callback {

    public Context mContext;
    public Activity mActivity;
    public CommonPreferences commonPreferences;
    public LoadingDialog dialog;
    public HttpAction action;
    public String requestParams = "";
    private View rootView;

    public abstract int attachLayoutId();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the kept view is taken out of its old container
        // before the fragment manager attaches it again; re-adding a view that still has a parent
        // throws.
        if (rootView != null) {
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            return rootView;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(attachLayoutId(), container, false);
        x.view().inject(this, rootView);
        mActivity = getActivity();
        mContext = mActivity;
        commonPreferences = new CommonPreferences(mContext);
        dialog = new LoadingDialog(mContext);
        action = new HttpAction();
        initView(rootView);
        return rootView;
    }

    public void request(int requestCode, boolean isCheckNetwork) {
        AsyncResult asyncResult = new AsyncResult(requestCode, this);
        try {
            doInBackground(requestCode, asyncResult);
        } catch (HttpException e) {
            asyncResult.failure(-1, e);
        }
    }

    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
    }

    @Override
    public boolean isReceiving() {
        return isAdded();
    }
}
