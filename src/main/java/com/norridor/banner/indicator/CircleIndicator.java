/*
 * The banner library's circle indicator under this package, built from a context.
 */
package com.norridor.banner.indicator;

import android.content.Context;

public class CircleIndicator extends com.youth.banner.indicator.CircleIndicator {

    public CircleIndicator(Context context) {
        super(context);
    }
}
