// A small stand-in for SmartRefreshLayout 1.x, which no registry serves.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.DateFormat;

/**
 * Only keeps the time format: the pull-down spinner is SwipeRefreshLayout's own.
 */
public class ClassicsHeader extends View implements RefreshHeader {

    private DateFormat mTimeFormat;

    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader setTimeFormat(DateFormat timeFormat) {
        mTimeFormat = timeFormat;
        return this;
    }
}
