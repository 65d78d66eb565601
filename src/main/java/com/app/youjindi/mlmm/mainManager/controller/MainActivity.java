/*
 * Main screen of the app: it builds a five-tab bottom bar from the parallel arrays in
 * MainTabBarController, opens on the third tab, and registers an OrderReceiveHandler with MlmmApp
 * so other code can post messages to it. On every resume while MlmmApp.isUpdateApp is true it runs
 * a version check. getUpdateCode fills the shared requestMap, doInBackground sends it, and
 * onSuccess parses the reply into either a blocking notice dialog or a launch of
 * UpdateAppActivity. It also runs phone and location permission flows for HomeFragment, with
 * permissionsType carrying the chosen flow into the granted, denied and location callbacks.
 */
package com.app.youjindi.mlmm.mainManager.controller;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.amap.api.location.AMapLocation;
import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mainManager.fragment.HomeFragment;
import com.app.youjindi.mlmm.mainManager.model.UpdateCodeModel;
import com.example.amapservice.LocationUtils;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.AppUtils;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseStatusBarActivity {

    private FragmentTabHost mFragmentTabHost;

    @Override
    public void initView(String args) {
        super.initView("");
        initLayout();
        startLoginService();

        appHandlerSet();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread running this method.
     * Storing the handler in MlmmApp lets code outside this activity reach it through
     * getOrderHandler.
     */
    public void appHandlerSet() {
        myOrderHandler = new OrderReceiveHandler();
        MlmmApp.getInstance().setOrderHandler(myOrderHandler);
    }

    public class OrderReceiveHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose what is 290 are inspected, and their obj must be a String or the
            // cast throws ClassCastException.
            if (msg.what == 290) {

                String appKey = (String) msg.obj;

            }
        }
    }

    private void initLayout() {
        mFragmentTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        // setup must run before any addTab, and it names R.id.contentLayout as the container where
        // the selected tab's fragment is placed.
        mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.contentLayout);

        mFragmentTabHost.getTabWidget().setDividerDrawable(null);

        // Index i picks the text, icon and fragment class of one tab, so the three arrays must
        // keep the same length and order. The text is also the tab's tag, so labels must be
        // unique.
        String[] tabText = MainTabBarController.getTabText();
        for (int i = 0; i < tabText.length; i++) {

            TabHost.TabSpec spec = mFragmentTabHost.newTabSpec(tabText[i]).setIndicator(getTabView(i));
            mFragmentTabHost.addTab(spec, MainTabBarController.getFragments()[i], null);
            // setTag is overwritten on each pass, so after the loop the host's tag holds the last
            // index, 4.
            mFragmentTabHost.setTag(i);

        }

        // Index 2 is the third entry of each array, the 健康秤 tab backed by ScaleFragment, so the
        // app opens on it rather than on the first tab.
        mFragmentTabHost.setCurrentTab(2);
    }

    private View getTabView(int position) {
        // Each call builds a fresh indicator view, and position must be within 0 to 4 or the array
        // lookups throw ArrayIndexOutOfBoundsException.
        View view = LayoutInflater.from(this).inflate(R.layout.tabitem_havetext, null);

        TextView tvItem = view.findViewById(R.id.itemTextView);
        ImageView imgItem = view.findViewById(R.id.itemImgView);

        tvItem.setText(MainTabBarController.getTabText()[position]);
        imgItem.setImageDrawable(getResources().getDrawable(MainTabBarController.getTabImg()[position]));

        return view;
    }


    /**
     * 获取升版信息
     */
    public void getUpdateCode() {
        // The type parameter is wrapped as JSON under the key data in requestMap, which
        // doInBackground later posts. The map must be filled before request is called, because
        // doInBackground reads the field rather than taking it as an argument.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        requestMap = new HashMap<String, String>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));
        request(CommonCode.REQUEST_UPDATE_CODE, true);
    }

    @Override
    public void doInBackground(int what, AsyncResult asyncResult) throws HttpException {
        // Requests with any other code are ignored here, so no HTTP call is made for them.
        if (what == CommonCode.REQUEST_UPDATE_CODE)
            action.requestPostHttpData(asyncResult, requestMap, CommonUrl.updateAndroidVersionCodeUrl);
    }

    @Override
    public void onSuccess(int what, Object object) {
        if (what == CommonCode.REQUEST_UPDATE_CODE) {
            // The reply is passed on as JSON text for parsing into UpdateCodeModel.
            getUpdateCodeInfoBeanData(object.toString());
        }
    }

    @Override
    public void onFailure(int what, int state, Object object) {
    }

    private void getUpdateCodeInfoBeanData(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                UpdateCodeModel updateModel = JsonMananger.jsonToBean(result, UpdateCodeModel.class);
                if (updateModel == null)
                    return;

                // Only the first entry of data is used, and only when status is 1.
                if (updateModel.getStatus() == 1 && updateModel.getData().size() > 0) {
                    UpdateCodeModel.DataBean DataBean = updateModel.getData().get(0);
                    if (!TextUtils.isEmpty(DataBean.getApkversionShow())) {
                        // The 系统升级 label skips the version comparison entirely and shows a notice
                        // dialog instead of the update screen.
                        if (DataBean.getApkversionShow().equals("系统升级")) {
                            showSystemDialog(DataBean);
                        } else {

                            // Server version and installed version code are compared as integers.
                            // With apkversionInt "12" and an installed code of 11 the update
                            // screen opens, while "11" against 11 does nothing.
                            if (!TextUtils.isEmpty(DataBean.getApkversionInt()) &&
                                    Integer.parseInt(DataBean.getApkversionInt()) > AppUtils.getVersionCode(mContext)) {
                                // Storing the upgrade type here decides whether onResume checks
                                // again. True keeps the check running on every resume, while false
                                // stops it for the rest of the process.
                                MlmmApp.isUpdateApp = DataBean.isUpgradeType();
                                Intent intent = new Intent(this, UpdateAppActivity.class);
                                // DataBean travels as a serializable extra under UpdateBean, the
                                // key UpdateAppActivity reads.
                                intent.putExtra("UpdateBean", DataBean);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        } catch (HttpException e) {
        }
    }

    private void showSystemDialog(UpdateCodeModel.DataBean DataBean) {
        // Remark lines are joined with a comma and a space, so ["a","b"] becomes "a, b".
        String remark = TextUtils.join(", ", DataBean.getRemark());

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_one, null);
        Dialog dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.setContentView(contentView);

        // The content view only gets layout parameters once setContentView has attached it, which
        // is why the width is adjusted after that call. The width is stretched to the full screen.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);

        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        TextView tvTitle = contentView.findViewById(R.id.tvDialogO_title);
        TextView tvMessage = contentView.findViewById(R.id.tvDialogO_message);
        LinearLayout llButton = contentView.findViewById(R.id.llDialogO_button);
        tvTitle.setText(DataBean.getApkversionShow());
        tvMessage.setText(remark);
        // With the button row hidden and both cancel paths turned off, the dialog offers no way to
        // be closed from within it.
        llButton.setVisibility(View.GONE);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**************************************************************************************/
    /*--->用于高德地图获取GPS定位信息功能<---*/

    private HomeFragment homeFragment;
    private String[] permissionsPhone = {Manifest.permission.CALL_PHONE};
    /**
     * The default lets the callbacks follow the location flow before getPermissions has run.
     */
    private String permissionsType = "location";

    public void getPermissions(HomeFragment homeFragment, String type) {
        this.homeFragment = homeFragment;
        this.permissionsType = type;

        // The phone flow needs an exact match, while the location flow matches any type containing
        // location, such as locationHome.
        if (type.equals("phone")) {

            // Runtime permission requests exist only from API 23, so older devices go straight to
            // the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(mContext, permissionsPhone);

            } else {
                showServiceDialog();
            }
        } else if (type.contains("location")) {

            initGPS();
        }
    }

    @Override
    public void granted() {

        // The type saved by getPermissions picks which action runs once the permission is granted.
        if (permissionsType.equals("phone")) {
            showServiceDialog();

        } else if (permissionsType.contains("location")) {

            getLocationCity();
        }
    }

    @Override
    public void denied() {

        if (permissionsType.equals("phone")) {
            ToastUtils.showAnimToast("尚未开启通话权限");
        } else {
            // Every type other than phone, including the location variants, gets the location
            // message.
            ToastUtils.showAnimToast("尚未开启定位权限");
        }
    }

    @Override
    public void getGPSCancel() {
        getLocationFailed();
    }

    private void getLocationCity() {
        // Only the locationHome type shows the blocking progress dialog, while other location
        // requests fetch without it.
        if (permissionsType.equals("locationHome")) {
            dialog.setTitleText("正在获取位置信息..");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        LocationUtils.start(mContext, new LocationUtils.onLocationListener() {
            @Override
            public void getData(AMapLocation aMapLocation) {
                // The dialog may not have been shown for other types, so it is only dismissed when
                // visible.
                if (dialog.isShowing())
                    dialog.dismiss();

                double longitude = aMapLocation.getLongitude();//获取经度
                double latitude = aMapLocation.getLatitude();//获取纬度
                // The point and POI name are overwritten on every fix.
                commonPreferences.saveMapLocationPoint(aMapLocation.getLongitude(), aMapLocation.getLatitude(), aMapLocation.getPoiName());
                // Province, city and district are written only while no city name is stored, so
                // later fixes do not replace the first stored city.
                if (commonPreferences.getMapCityName().equals(""))
                    commonPreferences.saveMapLocationNames(aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict());
            }

            @Override
            public void getFailed() {
                dialog.dismiss();
                ToastUtils.showAnimToast("获取定位信息失败..");
                getLocationFailed();
            }
        });
    }

    private void getLocationFailed() {
        // The saved point is cleared only when a HomeFragment has started a flow through
        // getPermissions.
        if (homeFragment != null) {
            commonPreferences.clearMapLocationPoint();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isUpdateApp starts true in MlmmApp, so the first resume always checks, and
        // getUpdateCodeInfoBeanData may turn it off.
        if (MlmmApp.isUpdateApp) {
            getUpdateCode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes only reach the base class handling.
        if (requestCode == 1) {
            initGPS();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoginService();
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. startTime begins at 0, so a first press at 10000 ms
        // only shows the hint and records 10000, and a second press at 11500 ms (1500 ms later)
        // finishes the activity.
        if (currentTime - startTime >= 2000) {
            ToastUtils.showAnimToast("再按一次退出");
            startTime = currentTime;
        } else {
            finish();
        }
    }

    private long startTime = 0;
    private OrderReceiveHandler myOrderHandler = null;


    /*********************************************************************/
    /*********************************************************************/
    /*********************************************************************/

    private void startLoginService() {


    }

    private void cancelLoginService() {

    }

    private void showServiceDialog() {

    }


}
