package com.app.youjindi.mlmm.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * Photo taking, picking and cropping for a screen. The camera and the gallery are other apps and
 * answer in onActivityResult under the caller's request code. The crop is done here, with no
 * screen of its own: the picture is cut to the asked aspect ratio and written to the destination,
 * and then the screen's own onActivityResult(REQUEST_CROP, RESULT_OK, data = destination) is
 * called from the main loop, as a crop screen's answer would arrive. Activity.onActivityResult is
 * protected, so that call goes through reflection (it is public SDK, allowed on every version).
 */
public class PhotoUtils {

    public static final int REQUEST_CROP = 69;
    /** Longest side a cropped picture is decoded to; enough for a post and a small upload. */
    private static final int MAX_SIDE = 1280;

    /**
     * Makes the folder and returns its path. Where shared storage is closed to the app, the
     * folder of that name inside the app's own files is used instead.
     */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = new File(MlmmApp.getInstance().getFilesDir(), dir.getName());
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /** The camera app writes the photo into file (handed over through the app's FileProvider). */
    public static void takePicture(Activity activity, File file, int requestCode) {
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A file path holding the picture of uri: the path itself for a file, else a copy in the
     * app's cache (null when it cannot be read).
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        File copy = new File(context.getCacheDir(), "picked.jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null)
                return null;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Cuts the middle of src (a file or content uri, or a bare path) to aspectX:aspectY, writes it
     * as JPEG to the file of dest and answers the activity with request code REQUEST_CROP.
     */
    public static void cropImageUri(final Activity activity, Uri src, final Uri dest, int aspectX, int aspectY) {
        int resultCode = Activity.RESULT_CANCELED;
        Bitmap bitmap = decode(activity, src);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            try (OutputStream out = new FileOutputStream(dest.getPath())) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                resultCode = Activity.RESULT_OK;
            } catch (IOException e) {
                resultCode = Activity.RESULT_CANCELED;
            }
        }
        final int answer = resultCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(activity, REQUEST_CROP, answer, new Intent().setData(dest));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private static Bitmap decode(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(context, uri, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decodeStream(context, uri, options);
    }

    private static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = uri.getScheme() == null || "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        return decodeStream(context, uri, new BitmapFactory.Options());
    }

    /** The picture as JPEG, Base64 text without line breaks. */
    public static String bitmapStreamToBaseStringImg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static void deleteDirWihtFile(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirWihtFile(file);
            }
        }
        dir.delete();
    }
}
