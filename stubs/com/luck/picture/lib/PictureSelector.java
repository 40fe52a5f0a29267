// Stand-in for PictureSelector 2.x's PictureSelector (library not served at the version called): opens the system gallery/camera for a result and turns that result into LocalMedia files.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * create(...).openGallery/openCamera(...)...forResult(code) starts ACTION_GET_CONTENT (image/*)
 * or ACTION_IMAGE_CAPTURE. obtainMultipleResult(data) copies each returned image (content Uris,
 * or the camera's "data" bitmap) into the cache dir and, when enableCrop was set, writes a
 * centre-cropped PNG scaled to cropWH as the cut path. The last request's crop settings are kept
 * statically, since the result Intent comes from another app.
 */
public final class PictureSelector {

    private static Context sAppContext;
    private static PictureSelectionModel sLastRequest;

    private final Activity mActivity;
    private final Fragment mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        Context context = activity != null ? activity : fragment.getContext();
        if (context != null) {
            sAppContext = context.getApplicationContext();
        }
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /**
     * The mimeType argument is ignored and only images can be picked, unlike PictureSelector,
     * whose ofVideo and ofAudio kinds also open video or audio.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    /**
     * The system intent goes straight to the caller's startActivityForResult. PictureSelector
     * instead launches its own picker activity, so the result Intent here is whatever the gallery
     * or camera app sends back.
     */
    void startForResult(PictureSelectionModel model, Intent intent, int requestCode) {
        sLastRequest = model;
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /** The images of a picker result as local files; empty for a null or empty result. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = toLocalFile(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        Bundle extras = data.getExtras();
        // ACTION_IMAGE_CAPTURE without EXTRA_OUTPUT returns only a small thumbnail bitmap under
        // "data". So a camera result here is that low-resolution thumbnail, not the full photo
        // that PictureSelector's camera saves.
        Object thumbnail = extras != null ? extras.get("data") : null;
        if (paths.isEmpty() && thumbnail instanceof Bitmap) {
            File file = newCacheFile("camera", ".jpg");
            if (file != null && writeBitmap((Bitmap) thumbnail, file, Bitmap.CompressFormat.JPEG)) {
                paths.add(file.getAbsolutePath());
            }
        }
        PictureSelectionModel request = sLastRequest;
        for (String path : paths) {
            LocalMedia media = new LocalMedia(path);
            if (request != null && request.crop) {
                String cut = crop(path, request);
                media.setCutPath(cut != null ? cut : path);
            }
            result.add(media);
        }
        return result;
    }

    private static String toLocalFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (sAppContext == null) {
            return null;
        }
        File file = newCacheFile("picked", ".jpg");
        if (file == null) {
            return null;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = sAppContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Centre-crops to the aspect ratio and scales to cropWH; returns the PNG's path or null. */
    private static String crop(String path, PictureSelectionModel request) {
        int targetW = request.cropWidth;
        int targetH = request.cropHeight;
        int ratioX = request.aspectX > 0 ? request.aspectX : (targetW > 0 ? targetW : 1);
        int ratioY = request.aspectY > 0 ? request.aspectY : (targetH > 0 ? targetH : 1);

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int wanted = Math.max(Math.max(targetW, targetH), 1) * 2;
        while (bounds.outWidth / (options.inSampleSize * 2) >= wanted
                && bounds.outHeight / (options.inSampleSize * 2) >= wanted) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        int cropH = (int) ((long) w * ratioY / ratioX);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * ratioX / ratioY);
        }
        cropW = Math.max(1, cropW);
        cropH = Math.max(1, cropH);
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        if (targetW > 0 && targetH > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, targetW, targetH, true);
        }
        File file = newCacheFile("crop", ".png");
        if (file == null || !writeBitmap(cropped, file, Bitmap.CompressFormat.PNG)) {
            return null;
        }
        return file.getAbsolutePath();
    }

    private static File newCacheFile(String prefix, String suffix) {
        if (sAppContext == null) {
            return null;
        }
        File dir = new File(sAppContext.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, prefix + "_" + System.nanoTime() + suffix);
    }

    private static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
