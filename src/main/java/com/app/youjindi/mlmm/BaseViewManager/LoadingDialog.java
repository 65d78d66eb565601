/*
 * Shows dialog_loading in the LoadingDialog style; setTitleText changes its text, before show or
 * while it is open.
 */
package com.app.youjindi.mlmm.BaseViewManager;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.app.youjindi.mlmm.R;

/**
 * The loading dialog every screen shares as its "dialog" field.
 */
public class LoadingDialog extends Dialog {

    private TextView tvLoadingText;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
        tvLoadingText = findViewById(R.id.tv_loading_text);
        // Taps outside do not close it; the back key still can, since cancelable is left at its
        // default.
        setCanceledOnTouchOutside(false);
    }

    public void setTitleText(String text) {
        tvLoadingText.setText(text);
    }
}
