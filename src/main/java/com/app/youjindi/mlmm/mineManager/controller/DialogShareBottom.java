/*
 * Bottom sheet that shares to WeChat, either to a chat or to the timeline, as an image or as a
 * webpage link. showDialogView stores the share type, the link and the image address, then opens
 * the dialog. Tapping an entry sets the scene in typeTo, starts the share and dismisses the dialog
 * at once. Webpage shares build their message on a worker thread, with the app logo as thumbnail.
 * Image shares use the bitmap field, first downloading imageUrl on another thread when the field
 * is empty, and clear the field after sending so the next image share downloads again.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.app.youjindi.mlmm.CommonAdapter.OnMultiClickListener;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.AppUtils;
import com.norridor.weixin_share.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DialogShareBottom {

    public interface ChooseOnClickListener {
        void buyNow();
    }

    /**
     * Thumbnails are scaled to exactly 150 by 150 pixels, so a non-square picture is stretched,
     * not cropped.
     */
    private static final int THUMB_SIZE = 150;
    private ChooseOnClickListener mChooseOnClickListener;
    private Activity mActivity;
    private Dialog mDialog;
    /**
     * WeChat API handle created in the constructor; every share is sent through its sendReq.
     */
    private IWXAPI api;
    /**
     * 1 selects an image share; checkWeXinApp treats any other value as a webpage share.
     */
    private int typeShare = 1;//默认分享图片

    /**
     * typeTo is passed straight to req.scene, so it holds the SDK's session or timeline scene
     * value.
     */
    private int typeTo = SendMessageToWX.Req.WXSceneSession;//0 聊天界面  1 朋友圈
    private String shareUrl = BaseHuiApp.APP_SERVER_WEB_URL;
    private String imageUrl = "";
    private String shareTitle = "";
    private String shareContent = "";
    /**
     * Image waiting to be shared. The download thread writes it, and gotoShareImage reads and
     * clears it, possibly on that same thread.
     */
    private Bitmap bitmap=null;


    public DialogShareBottom(Activity context) {

        this.mActivity = context;
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", false);

        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_share_choose, null);
        final LinearLayout llShareC_weChat = (LinearLayout) view.findViewById(R.id.llShareC_weChat);
        final LinearLayout llShareC_weCircle = (LinearLayout) view.findViewById(R.id.llShareC_weCircle);
        mDialog = new Dialog(mActivity, R.style.MyDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);

        Window window = mDialog.getWindow();
        // Anchored at the bottom; the attributes set below then make it as wide as the display.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomAnimation);

        Display d = mDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        mDialog.getWindow().setAttributes(p);
        llShareC_weChat.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The scene is stored before the share starts because both share paths read typeTo
                // when they build the request, and the image path may only do so after a download.
                typeTo = SendMessageToWX.Req.WXSceneSession;
                checkWeXinApp();
            }
        });

        llShareC_weCircle.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                typeTo = SendMessageToWX.Req.WXSceneTimeline;
                checkWeXinApp();
            }
        });
    }

    public void setChooseOnClickListener(ChooseOnClickListener chooseOnClickListener) {
        this.mChooseOnClickListener = chooseOnClickListener;
    }

    private void checkWeXinApp() {
        // The dialog is closed right after the share starts. Both shares keep running on their
        // own threads after the dismiss.
        if (typeShare == 1) {
            gotoShareImage();
        } else {
            gotoShareUrl();
        }

        closeDialogView();
    }

    private void gotoShareUrl() {
        // Decoding and scaling the logo and sending the request all happen on this thread, off the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = AppUtils.getAppName(mActivity);
                Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.icon_logo);     // 图片素材
                Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                // The full-size logo is recycled once the 150 by 150 copy exists, since only the
                // copy is used from here on.
                bitmap.recycle();
                msg.thumbData = Util.bmpToByteArray(thumbBitmap, true);
                msg.description=mActivity.getString(R.string.toast_share_content);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is the word webpage followed by the current time in
                // milliseconds.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = typeTo;
                api.sendReq(req);
            }
        }).start();
    }

    private void gotoShareImage() {
        // Without a bitmap, imageUrl is fetched on its own thread, which comes back here once the
        // image has arrived; a failed fetch shares nothing. The bitmap is dropped once shared.
        if (bitmap == null) {
            returnBitMap(imageUrl);
            return;
        }
        // From here on the full bitmap is the shared image and a scaled copy is its thumbnail.
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.title = AppUtils.getAppName(mActivity);
        msg.description=mActivity.getString(R.string.toast_share_content);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        // Cleared so the next image share fetches imageUrl again instead of reaching the recycled
        // bitmap.
        bitmap = null;
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = typeTo;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Puts the type in front of the millisecond clock, for example img followed by those
        // digits; a null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value 100.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public Bitmap returnBitMap(final String url) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream on success and on failure. An IOException
                // or data that cannot be decoded leaves bitmap null, so nothing is shared.
                try (InputStream is = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    gotoShareImage();
                }
            }
        }).start();

        // This value is read right after the thread starts, without waiting for the download; the
        // downloaded image reaches the share only through the field.
        return bitmap;
    }


    /**
     * 显示弹框
     */
    public void showDialogView(int shareType,String shareImageUrl) {
        this.typeShare = shareType;
        // The link is always reset to requestShareLoadUrl, replacing the default set when the
        // object was built.
        this.shareUrl = CommonUrl.requestShareLoadUrl;
        // An empty image address keeps the one from the previous call.
        if(!shareImageUrl.equals("")){
            this.imageUrl=shareImageUrl;
        }
        mDialog.show();
    }

    /**
     * 隐藏弹框
     */
    public void closeDialogView() {
        mDialog.dismiss();
    }

}
