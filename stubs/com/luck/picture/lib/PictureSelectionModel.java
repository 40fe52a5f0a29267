// Stand-in for PictureSelector 2.x's PictureSelectionModel (library not served at the version called): the request chain ending in forResult, which starts the system picker or camera.
package com.luck.picture.lib;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * The system picker has its own UI, so the look settings (theme, span count, preview, zoom, sound,
 * crop frame/grid, glide size, gif, rotate, compress) are accepted and ignored; maxSelectNum > 1
 * allows several images, and enableCrop/cropWH/withAspectRatio drive the crop that
 * PictureSelector.obtainMultipleResult does.
 */
public class PictureSelectionModel {

    private final PictureSelector mSelector;
    private final boolean mCamera;
    private int mMaxSelectNum = 9;
    boolean crop;
    int cropWidth;
    int cropHeight;
    int aspectX;
    int aspectY;

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        mSelector = selector;
        mCamera = camera;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        // The system picker cannot cap the count, so only one versus several is passed on;
        // PictureSelector stops the selection at this number.
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        // Ignored in this stub; PictureSelector will not confirm fewer than this many.
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    /** 1 = single, 2 = multiple; a single choice limits the picker to one image. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        if (selectionMode == 1) {
            mMaxSelectNum = 1;
        }
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        // Ignored in this stub; PictureSelector puts a camera entry in its grid.
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel compress(boolean isCompress) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        crop = enableCrop;
        return this;
    }

    /** Size in pixels of the cropped image. */
    public PictureSelectionModel cropWH(int cropWidth, int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    /** Starts the gallery (ACTION_GET_CONTENT, image/*) or the camera (ACTION_IMAGE_CAPTURE). */
    public void forResult(int requestCode) {
        Intent intent;
        if (mCamera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (mMaxSelectNum > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        mSelector.startForResult(this, intent, requestCode);
    }
}
