/*
 * Forwards a click to onMultiClick only when at least 1000 ms have passed since the last accepted
 * click. lastClickTime is static, so the window is shared by every instance: an accepted click on
 * one view blocks clicks on all views using this class for a second.
 */
package com.app.youjindi.mlmm.CommonAdapter;

import android.view.View;

/**
 * <p>描述：防止快速、多次点击事件</p>
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    /**
     * 两个事件之间的间隔时长
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * 最后一次点击事件时间
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    /**
     * 执行有效的单击事件（调用源和onClick一致）
     */
    public abstract void onMultiClick(View v);

}
