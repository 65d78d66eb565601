/*
 * Shows a two-button confirmation dialog for calling a phone number and, once the user confirms,
 * either places the call directly or first requests the CALL_PHONE runtime permission.
 * makePhoneCall builds the dialog and stores the caller's request code, and its confirm button
 * runs getPermission. getPermission either calls startCalling or asks for the permission and
 * returns. When permission has to be requested no call is placed here, so the activity must handle
 * the permission result for that request code and call startCalling itself.
 */
package com.norridor.huibase.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norridor.huibase.Utils.DialogToast.SelfTwoButtonDialog;

public class PhoneUtils {

    private static SelfTwoButtonDialog dialogCalling;
    /**
     * Each makePhoneCall overwrites this code, and getPermission uses the latest value; the
     * activity's permission callback must check the code passed to makePhoneCall.
     */
    private static int mRequestCode = 1024;  // 拨打电话权限

    public static void makePhoneCall(Activity activity, final String phoneNo, int requestCode) {

        mRequestCode = requestCode;
        dialogCalling = new SelfTwoButtonDialog(activity);
        dialogCalling.setTitle("拨打电话联系客服");
        dialogCalling.setMessage(phoneNo);
        dialogCalling.setNoOnclickListener("取消", new SelfTwoButtonDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialogCalling.dismiss();
            }
        });
        dialogCalling.setYesOnclickListener("拨打电话", new SelfTwoButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogCalling.dismiss();
                getPermission(activity, phoneNo);
            }
        });
        dialogCalling.show();
    }

    public static void getPermission(Activity activity, String phoneNo) {

        // Runtime permissions exist from API 23; on earlier versions CALL_PHONE is granted at
        // install, so the call starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, mRequestCode);
            } else {
                startCalling(activity, phoneNo);
            }
        } else {
            startCalling(activity, phoneNo);
        }
    }

    public static void startCalling(Activity activity, String phoneNo) {

        Intent intent = new Intent();
        // ACTION_CALL places the call directly and needs CALL_PHONE; the number is appended to
        // "tel:" as given, so 123456 becomes tel:123456.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+ phoneNo));
        activity.startActivity(intent);
    }
}
