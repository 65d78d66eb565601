package com.norridor.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

/**
 * The banner view of io.github.youth5201314:banner under the name the layouts use.
 */
public class Banner<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends com.youth.banner.Banner<T, BA> {

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
