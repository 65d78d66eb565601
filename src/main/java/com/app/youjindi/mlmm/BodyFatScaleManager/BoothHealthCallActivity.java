/*
 * initView asks for the Bluetooth scan and connect permissions on Android 12 and later, or for
 * fine location before that. granted() starts the scan, and denied() closes the screen with a
 * toast. Each found scale is listed once. The first reading stops the scan, stores the profile and
 * opens the result screen, passing userInfoId through. onDestroy also stops the scan, for a screen
 * left before any reading.
 */
package com.app.youjindi.mlmm.BodyFatScaleManager;

import aicare.net.cn.iweightlibrary.SimulatedScale;
import aicare.net.cn.iweightlibrary.entity.BodyFatData;
import aicare.net.cn.iweightlibrary.entity.BroadData;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.widget.ListView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.scan.DeviceListAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.norridor.huibase.BaseModel.MlmmUserModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Finds the body-fat scale and waits for a reading, which it hands to BodyFatScaleActivity. The
 * graders read the stored profile, so the measured person's profile is stored first, with the
 * measured weight: the user's own (stored by ScaleFragment) or, with MEMBERCALL, the member's from
 * the AGE, HEIGHT and SEX extras.
 */
@ContentView(R.layout.activity_booth_health_call)
public class BoothHealthCallActivity extends BaseStatusBarActivity implements SimulatedScale.OnScaleListener {

    @ViewInject(R.id.lvBooth_device)
    private ListView lvBooth_device;

    /**
     * Found scales in order of discovery; the adapter shows this same list, so each change is
     * followed by notifyDataSetChanged.
     */
    private List<BroadData> listDevice = new ArrayList<>();
    private DeviceListAdapter deviceListAdapter;

    @Override
    public void initView(String title) {
        super.initView("称重");
        deviceListAdapter = new DeviceListAdapter(this, listDevice);
        lvBooth_device.setAdapter(deviceListAdapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermissions(mContext, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
        } else {
            requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }
    }

    @Override
    public void granted() {
        SimulatedScale.startScan(this);
    }

    @Override
    public void denied() {
        ToastUtils.showAnimErrorToast("需要蓝牙权限才能连接体脂秤");
        finish();
    }

    @Override
    public void onDeviceFound(BroadData device) {
        // Devices are matched by address, so repeated broadcasts from one scale do not add rows.
        for (BroadData known : listDevice) {
            if (known.getAddress().equals(device.getAddress()))
                return;
        }
        listDevice.add(device);
        deviceListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetFatData(BodyFatData bodyFatData) {
        SimulatedScale.stopScan(this);
        MlmmUserModel person = commonPreferences.getMlmmUserModel(this, "usermodel", "mlmmuser");
        if (getIntent().getBooleanExtra("MEMBERCALL", false)) {
            // The extras are numeric strings: SEX and AGE are integers, and HEIGHT may carry
            // decimals and is rounded to whole centimetres, so "172.6" becomes 173.
            person = new MlmmUserModel(1, Integer.parseInt(getIntent().getStringExtra("SEX")),
                    Integer.parseInt(getIntent().getStringExtra("AGE")),
                    Math.round(Float.parseFloat(getIntent().getStringExtra("HEIGHT"))), 0, 0);
        }
        try {
            // Only the weight comes from the reading, rounded to whole kilograms (68.4 becomes 68,
            // 68.5 becomes 69); an error while storing is ignored, so the result screen opens
            // anyway.
            commonPreferences.saveMlmmUserModel(this, "usermodel", "mlmmuser", new MlmmUserModel(1, person.getSex(),
                    person.getAge(), person.getHeight(), (int) Math.round(bodyFatData.getWeight()), 0));
        } catch (Exception e) {
        }

        Intent intent = new Intent(this, BodyFatScaleActivity.class);
        intent.putExtra("BODYFATSHOW", bodyFatData);
        intent.putExtra("userInfoId", getIntent().getStringExtra("userInfoId"));
        startActivity(intent);
        // Finishing here keeps this screen out of the back stack, so going back from the result
        // does not return to the scan.
        finish();
    }

    @Override
    protected void onDestroy() {
        SimulatedScale.stopScan(this);
        super.onDestroy();
    }
}
