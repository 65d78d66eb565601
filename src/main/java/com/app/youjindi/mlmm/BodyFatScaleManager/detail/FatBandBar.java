package com.app.youjindi.mlmm.BodyFatScaleManager.detail;

import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.math.BigDecimal;

/**
 * The band bar of the Bmi, TiZhi, Bmr and Bm pages. Segment i of the bar spans limits[i] to
 * limits[i + 1]; a value belongs to the first band whose upper limit it does not pass (the last
 * band is open), as in BodyFatScaleCaculateUtil. Values keep their decimals.
 */
class FatBandBar {

    static int band(double[] limits, double value) {
        for (int i = 1; i < limits.length - 1; i++) {
            if (value <= limits[i])
                return i - 1;
        }
        return limits.length - 2;
    }

    /** A limit as its label: "18.5", "25", "1750". */
    static String label(double limit) {
        return BigDecimal.valueOf(limit).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * Once the bar is laid out, moves the marker to the value's place: full widths of the segments
     * passed, plus the value's share of its own segment, kept on the bar.
     */
    static void placeMarker(final ImageView img1, final LinearLayout[] lays, final double[] limits, final double value) {
        lays[0].getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lays[0].getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int position = 0;
                int total = 0;
                for (int i = 0; i < lays.length; i++) {
                    double part = (value - limits[i]) / (limits[i + 1] - limits[i]);
                    position += (int) (lays[i].getWidth() * Math.max(0, Math.min(1, part)));
                    total += lays[i].getWidth();
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(img1.getLayoutParams());
                layoutParams.leftMargin = Math.max(0, Math.min(position, total - img1.getWidth()));
                img1.setLayoutParams(layoutParams);
            }
        });
    }
}
