// Stand-in for the AppUpdate library's UpdateDialog, which no registry serves: the members the app calls.
package com.hailong.appupdate.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Shows the new version and its changes. "立即更新" hands the APK address to the system to download;
 * "以后再说" (absent when the update is forced) closes the dialog. Closing it tells the listener.
 */
public class UpdateDialog extends DialogFragment {

    public interface onItemClickListener {
        void onClickDismiss();
    }

    private String[] updateContent = new String[0];
    private boolean updateForce;
    private String newVersionName = "";
    private String apkUrl = "";
    private onItemClickListener listener;

    public static UpdateDialog newInstance(Context context) {
        return new UpdateDialog();
    }

    public UpdateDialog setUpdateContent(String[] content) {
        updateContent = content;
        return this;
    }

    public UpdateDialog setUpdateForce(boolean force) {
        updateForce = force;
        return this;
    }

    public UpdateDialog setNewVernName(String name) {
        newVersionName = name;
        return this;
    }

    public UpdateDialog setApkUrl(String url) {
        apkUrl = url;
        return this;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(!updateForce);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("发现新版本 " + newVersionName)
                .setMessage(TextUtils.join("\n", updateContent))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                    }
                });
        if (!updateForce) {
            builder.setNegativeButton("以后再说", null);
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onClickDismiss();
        }
    }
}
