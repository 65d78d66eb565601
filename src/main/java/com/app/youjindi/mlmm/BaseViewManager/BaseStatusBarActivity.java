package com.app.youjindi.mlmm.BaseViewManager;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.app.youjindi.mlmm.R;

/**
 * A BaseActivity whose status bar takes the app's colour.
 */
public class BaseStatusBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.default_color));
        super.onCreate(savedInstanceState);
    }
}
