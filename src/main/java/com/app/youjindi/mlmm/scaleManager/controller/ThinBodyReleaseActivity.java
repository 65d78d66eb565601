/*
 * Lets the user pick a photo from the camera or gallery, crop it, upload it, and then post the
 * image URL returned by the server together with typed text. Tapping the image area requests
 * camera and storage permissions, and granted() opens a bottom sheet listing the photo sources.
 * Both sources come back through onActivityResult into the same crop step, and a successful crop
 * uploads the image at once. The URL from that upload response is stored in uploadImgUrl, and
 * submit refuses to post until it is set and the text box is filled. Each api method fills the
 * shared requestParams field just before calling request, and the same request code is then routed
 * through doInBackground and onSuccess. A successful post deletes the local image folder, sets
 * RESULT_OK and finishes the activity.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.CommonAdapter.OnMultiClickListener;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.PhotoUtils;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.app.youjindi.mlmm.scaleManager.model.UploadImageModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMsg;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast.T;
import com.norridor.huibase.Utils.JsonMananger;

import java.io.File;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_thin_body_release)
public class ThinBodyReleaseActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.flRelease_image)
    private FrameLayout flRelease_image;
    @ViewInject(R.id.ivRelease_image)
    private ImageView ivRelease_image;
    @ViewInject(R.id.ivRelease_delete)
    private ImageView ivRelease_delete;

    @ViewInject(R.id.etThinBody_content)
    private EditText etThinBody_content;
    @ViewInject(R.id.tvThinBody_submit)
    private TextView tvThinBody_submit;

    /**
     * Built lazily on the first showPhotoDialog call and reused after that.
     */
    private Dialog photoDialog;
    /**
     * Written when a crop is started and read back in the REQUEST_CROP branch, so it must be set
     * before any crop result arrives.
     */
    private Uri cropImageUri;
    /**
     * Holds the cropped bitmap encoded as a string, which is sent as imgData in the upload
     * request.
     */
    private String img_release = "";
    /**
     * Set only when an upload response has status 1 and at least one entry, and cleared when a
     * new photo is picked. Submit is refused while this is empty.
     */
    private String uploadImgUrl = "";
    /**
     * Asked for together whenever the image area is tapped, before the photo source sheet can
     * open.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String folderUriPath = Environment.getExternalStorageDirectory().getPath() + "/image_app";
    private String fileUriPath = Environment.getExternalStorageDirectory().getPath() + "/image_app/photo.jpg";
    /**
     * The camera writes its picture into fileUri. Crops from both sources are written into
     * fileCropUri. Both files are inside folderUriPath, which is deleted after a successful post.
     */
    private File fileUri = new File(PhotoUtils.checkDirPath(folderUriPath), "/photo.jpg");
    private File fileCropUri = new File(PhotoUtils.checkDirPath(folderUriPath), "/cropphoto.jpg");

    @Override
    public void initView(String titleName) {
        // The titleName argument is ignored and a fixed title is passed to the base class instead.
        super.initView("发布动态");
        initViewListener();
    }

    private void initViewListener() {
        View[] views = new View[]{flRelease_image, ivRelease_delete, tvThinBody_submit};
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A single gate covers all three buttons, so a tap is dropped whenever
        // MlmmApp.isCanClick() returns false.
        if (!MlmmApp.isCanClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.flRelease_image:
                requestPermissions(mContext, permissions);
                break;
            case R.id.ivRelease_delete:
                break;
            case R.id.tvThinBody_submit:
                // Validation order is image first, then text. Text containing only spaces is not
                // empty, so it passes this check.
                if (TextUtils.isEmpty(uploadImgUrl)) {
                    T.showAnimToast(this, "请上传图片");
                    return;
                }
                if (TextUtils.isEmpty(etThinBody_content.getText().toString())) {
                    T.showAnimToast(this, "请填写动态内容");
                    return;
                }
                postThinBodyDongTaiApi();
                break;
        }
    }

    @Override
    public void granted() {
        showPhotoDialog();
    }

    @Override
    public void denied() {
        ToastUtils.showAnimToast("权限不足");
    }

    //显示选择图片的对话框
    private void showPhotoDialog() {
        View choseHeadImageView = LayoutInflater.from(mContext).inflate(R.layout.dialog_head_photo, null);
        // The dialog is set up once: it is stretched to the full screen width, anchored to the
        // bottom, closes on an outside touch, and uses the bottom animation style.
        if (photoDialog == null) {
            photoDialog = new Dialog(mContext, R.style.BottomDialog);
            photoDialog.setContentView(choseHeadImageView);
            // The cast needs the layout params created by setContentView to be MarginLayoutParams.
            ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) choseHeadImageView.getLayoutParams();
            mParams.width = getResources().getDisplayMetrics().widthPixels;
            choseHeadImageView.setLayoutParams(mParams);
            photoDialog.setCanceledOnTouchOutside(true);
            photoDialog.getWindow().setGravity(Gravity.BOTTOM);
            photoDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        }

        photoDialog.show();
        choseHeadImageView.findViewById(R.id.photo_cancel).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                photoDialog.dismiss();
            }
        });
        choseHeadImageView.findViewById(R.id.photo_camera).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                photoDialog.dismiss();
                // The picture is written to fileUri, and the result comes back under
                // REQUEST_CODE_CAMERA without carrying an image in the returned intent.
                PhotoUtils.takePicture(mActivity, fileUri, CommonCode.REQUEST_CODE_CAMERA);
            }
        });
        choseHeadImageView.findViewById(R.id.photo_gallery).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                photoDialog.dismiss();
                // The picked image comes back as a content URI inside the result intent under
                // REQUEST_CODE_GALLERY.
                PhotoUtils.openPic(mActivity, CommonCode.REQUEST_CODE_GALLERY);
            }
        });
    }

    /**
     * 通过判断是否有Sdcard判断是否可以保存图像
     */
    public static boolean hasSdcard() {
        // Returns true only for MEDIA_MOUNTED. Any other state, such as a read-only mount, gives
        // false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery and camera branches both end in cropImageUri, and the crop result returns
        // under PhotoUtils.REQUEST_CROP.
        switch (requestCode) {
            case CommonCode.REQUEST_CODE_GALLERY://打开相册
                if (hasSdcard()) {
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // This branch does not check resultCode. A cancelled pick gives null data, so
                    // it falls out here without doing anything.
                    if (data == null || data.getData() == null) {
                        break;
                    }
                    // The content URI is turned into a file path, then parsed back into a Uri. An
                    // empty path means no crop is started.
                    String path = PhotoUtils.getPath(mActivity, data.getData());
                    if (!TextUtils.isEmpty(path)) {
                        Uri newUri = Uri.parse(path);
                        if (newUri != null) {
                            // The same crop arguments are used as in the camera branch, so both
                            // sources produce the same crop shape.
                            PhotoUtils.cropImageUri(mActivity, newUri, cropImageUri, 4, 3);
                        }
                    }
                } else {
                    ToastUtils.showAnimToast("没有SD卡");
                }
                break;
            case CommonCode.REQUEST_CODE_CAMERA://打开相机
                // The photo is already in fileUri, so only RESULT_OK matters here and data is
                // never read.
                if (resultCode == RESULT_OK) {
                    cropImageUri = Uri.fromFile(fileCropUri);
                    Uri newUri = Uri.fromFile(fileUri);
                    if (newUri != null) {
                        PhotoUtils.cropImageUri(mActivity, newUri, cropImageUri, 4, 3);
                    }
                }
                break;
            case PhotoUtils.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, mActivity);
                    if (bitmap == null || bitmap == null) {
                        // A failed decode returns early, which leaves the earlier preview,
                        // img_release and uploadImgUrl as they were.
                        return;
                    }
                    // The preview and the upload use the same bitmap. uploadImgUrl is cleared
                    // until the 8028 response gives the new photo's URL.
                    img_release = PhotoUtils.bitmapStreamToBaseStringImg(bitmap);
                    uploadImgUrl = "";
                    ivRelease_image.setImageBitmap(bitmap);
                    ivRelease_image.setBackgroundResource(0);

                    // The upload starts as soon as the crop is accepted, so a user who crops again
                    // replaces the pending URL.
                    postThinBodyDongTaiImageApi();
                }
                break;
        }
    }

    /**
     * 发布瘦身秀
     */
    private void postThinBodyDongTaiApi() {
        // The progress dialog is dismissed at the start of the matching response parser, or in
        // onFailure.
        dialog.show();
        // The post sends userId, imgUrl and content. imgUrl is the URL returned by the server, not
        // the local file.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", commonPreferences.getUserId());
        params.put("imgUrl", uploadImgUrl);
        params.put("content", etThinBody_content.getText().toString());
        requestParams = RequestParamsModel.commonRequestParamsToJson(params);
        // Code 1031 is sent to addSlimmingShow in doInBackground and parsed by
        // postThinBodyDongTaiInfo in onSuccess.
        request(CommonCode.REQUEST_RELEASE_SHOW, true);
    }

    /**
     * 图片上传
     */
    private void postThinBodyDongTaiImageApi() {
        dialog.show();
        // The upload carries only imgData. The server's reply is the single source of
        // uploadImgUrl.
        HashMap<String, String> params = new HashMap<>();
        params.put("imgData", img_release);
        requestParams = RequestParamsModel.commonRequestParamsToJson(params);
        // Code 8028 is sent to uploadImg and parsed by uploadImageJsonToModel.
        request(CommonCode.POST_RELEASE_IMG, true);
    }

    @Override
    public void doInBackground(int what, AsyncResult asyncResult) throws HttpException {
        // Each branch posts requestParams as last written by postThinBodyDongTaiApi or
        // postThinBodyDongTaiImageApi, to the URL that matches the request code.
        switch (what) {
            case CommonCode.REQUEST_RELEASE_SHOW:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.addSlimmingShow);
                break;
            case CommonCode.POST_RELEASE_IMG:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.uploadImg);
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        // The result is passed on as a string, and each parser dismisses the progress dialog
        // first.
        switch (what) {
            case CommonCode.REQUEST_RELEASE_SHOW:
                postThinBodyDongTaiInfo(result.toString());
                break;
            case CommonCode.POST_RELEASE_IMG:
                uploadImageJsonToModel(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int what, int responseCode, Object result) {
        // Both request codes are handled the same way here. After a failed upload, uploadImgUrl
        // stays empty, so submit stays blocked.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * 解析JSON
     */
    public void uploadImageJsonToModel(String jsonString) {
        // The dialog is dismissed before parsing so that every exit path closes it, including the
        // exception path.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                UploadImageModel uploadImageModel = JsonMananger.jsonToBean(jsonString, UploadImageModel.class);
                if (uploadImageModel != null) {
                    if (uploadImageModel.getStatus() == 1) {
                        // Only the first returned URL is kept. An empty list leaves uploadImgUrl
                        // empty.
                        if (uploadImageModel.getData().size() > 0) {
                            uploadImgUrl = uploadImageModel.getData().get(0).getImgUrl();
                        }
                    }
                    // Because uploadImgUrl was cleared before this upload, this one check covers
                    // three cases: a non-1 status, an empty data list, and an empty first URL.
                    // Each of them shows the failure toast.
                    if (TextUtils.isEmpty(uploadImgUrl)) {
                        ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A JSON conversion error gets its own message, separate from an empty or unparsable
            // response.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * 处理发布瘦身秀的结果
     */
    public void postThinBodyDongTaiInfo(String jsonString) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                StatusMsg msg = JsonMananger.jsonToBean(jsonString, StatusMsg.class);
                if (msg != null) {
                    if (msg.getStatus() == 1) {
                        // The whole image folder is removed, camera and crop files included,
                        // before the screen closes.
                        PhotoUtils.deleteDirWihtFile(new File(folderUriPath));
                        ToastUtils.showAnimSuccessToast(msg.getMsg());
                        // ThinBodyShowActivity opened this screen for a result and reloads its
                        // list when it gets RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // The server's message is shown, and the screen stays open so the user can
                        // submit again.
                        ToastUtils.showAnimErrorToast(msg.getMsg());
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
