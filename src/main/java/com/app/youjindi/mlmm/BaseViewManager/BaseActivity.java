/*
 * Subclasses fill in the hooks that are left empty here: initView for their setup, doInBackground
 * with onSuccess and onFailure for requests, granted and denied after a permission check, and
 * getGPSCancel when the location dialog is dismissed. Each AsyncResult made by request is tied to
 * this screen as its callback. isReceiving tells whether the screen is still alive to take a
 * result. initGPS leads into requestPermissions when location is on, so a screen that needs
 * location can start from initGPS alone.
 */
package com.app.youjindi.mlmm.BaseViewManager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.youjindi.mlmm.R;
import com.norridor.huibase.BaseAction.HttpAction;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.CommonPreferences;
import com.norridor.huibase.Utils.DialogToast.SelfTwoButtonDialog;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of every screen: injects the @ContentView layout and @ViewInject fields, owns the title
 * bar, the loading dialog, the preferences and the request pipeline, then calls initView.
 */
public class BaseActivity extends AppCompatActivity implements AsyncResult.Callback {

    /**
     * Request code passed to ActivityCompat.requestPermissions; onRequestPermissionsResult ignores
     * results that carry any other code, such as those of a subclass's own requests.
     */
    private static final int PERMISSION_REQUEST = 2001;

    public Context mContext;
    public Activity mActivity;
    public CommonPreferences commonPreferences;
    public LoadingDialog dialog;
    public HttpAction action;
    public String requestParams = "";
    public Map<String, String> requestMap;

    public ImageView iv_top_left;
    public TextView tv_top_center;
    public TextView tv_top_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The context fields, preferences, dialog and HttpAction are set before injection and
        // initView, because subclass overrides of initView use them.
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        commonPreferences = new CommonPreferences(this);
        dialog = new LoadingDialog(this);
        action = new HttpAction();
        // Injection sets the layout from the subclass's @ContentView, so the findViewById calls
        // below must follow it; before it there is no content to search.
        x.view().inject(this);

        // These stay null on a layout without the title bar ids; initView checks for that before
        // using them.
        iv_top_left = findViewById(R.id.iv_top_left);
        tv_top_center = findViewById(R.id.tv_top_center);
        tv_top_right = findViewById(R.id.tv_top_right);
        // Runs the subclass's override, which receives an empty title and passes its own title to
        // super, as BoothHealthCallActivity does with 称重.
        initView("");
    }

    /**
     * Each override in these files calls this before its own setup, so the title and the back
     * action on the left icon are in place first.
     */
    public void initView(String title) {
        if (tv_top_center != null)
            tv_top_center.setText(title);
        if (iv_top_left != null) {
            iv_top_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Hands doInBackground the request at once, so it reads requestParams as it is now; the answer
     * comes back in onSuccess or onFailure on the main thread.
     */
    public void request(int requestCode, boolean isCheckNetwork) {
        // A fresh AsyncResult per call ties the request code to this screen as its callback.
        AsyncResult asyncResult = new AsyncResult(requestCode, this);
        try {
            doInBackground(requestCode, asyncResult);
        } catch (HttpException e) {
            // An HttpException thrown while doInBackground sets up the request is reported through
            // the same AsyncResult with state -1, instead of escaping to the caller.
            asyncResult.failure(-1, e);
        }
    }

    /**
     * Empty here, so request does nothing until a subclass overrides this for the request codes it
     * uses.
     */
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
    }

    /**
     * Turns false as soon as finish() has been called, before onDestroy runs.
     */
    @Override
    public boolean isReceiving() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Ends in granted() when every permission is held, else asks for the missing ones.
     */
    public void requestPermissions(Context context, String[] permissions) {
        // Only the permissions not yet held are requested; an empty array, or one whose
        // permissions are all held, goes straight to granted().
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (missing.isEmpty()) {
            granted();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to super and to any subclass override.
        if (requestCode != PERMISSION_REQUEST)
            return;
        // A single refusal among the results is enough for denied(); granted() needs every result
        // to be a grant.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied();
                return;
            }
        }
        granted();
    }

    /**
     * granted() runs either at once from requestPermissions, inside the caller's call, or later
     * from onRequestPermissionsResult after the system dialog.
     */
    public void granted() {
    }

    public void denied() {
    }

    /**
     * With location on, asks for the location permissions; else offers the location settings
     * (answered in onActivityResult with request code 1) or getGPSCancel().
     */
    public void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider is enough to go on; the settings dialog is shown
        // only when both are off.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION});
            return;
        }
        final SelfTwoButtonDialog gpsDialog = new SelfTwoButtonDialog(this);
        gpsDialog.setTitle("提示");
        gpsDialog.setMessage("定位服务未开启，请前往设置开启");
        gpsDialog.setNoOnclickListener("取消", new SelfTwoButtonDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                gpsDialog.dismiss();
                // Dismisses first, then lets the subclass react; no location permission is
                // requested on this path.
                getGPSCancel();
            }
        });
        gpsDialog.setYesOnclickListener("去设置", new SelfTwoButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                gpsDialog.dismiss();
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
            }
        });
        gpsDialog.show();
    }

    public void getGPSCancel() {
    }

    @Override
    protected void onDestroy() {
        // Android reports a dialog still showing when its activity is destroyed as a leaked
        // window, so it is dismissed before super.onDestroy.
        if (dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
    }
}
