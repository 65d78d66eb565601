/*
 * Binds each banner entry to its page by loading, with Glide, the image at
 * BaseHuiApp.APP_SERVER_SUO_URL followed by the entry's getLunboImg1 into the holder's ImageView.
 */
package com.app.youjindi.mlmm.Utils.MyBanner;

import android.content.Context;

import com.app.youjindi.mlmm.homeManager.model.HomeBannerModel;
import com.bumptech.glide.Glide;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * One image per banner page, loaded from the image server.
 */
public class ImageBannerAdapter extends BannerImageAdapter<HomeBannerModel.DataDTO> {

    /**
     * This context is passed to Glide.with on every bind.
     */
    private Context mContext;

    public ImageBannerAdapter(Context context, List<HomeBannerModel.DataDTO> datas) {
        super(datas);
        mContext = context;
    }

    @Override
    public void onBindView(BannerImageHolder holder, HomeBannerModel.DataDTO data, int position, int size) {
        Glide.with(mContext).load(BaseHuiApp.APP_SERVER_SUO_URL + data.getLunboImg1()).into(holder.imageView);
    }
}
