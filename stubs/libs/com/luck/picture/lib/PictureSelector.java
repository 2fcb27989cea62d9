/*
 * Apart from selectionMode, every Model setter returns this without keeping its value, so
 * compression, limits, camera, preview, span count and recording length have no effect, unlike the
 * library, which applies them.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;

/**
 * Stand-in for PictureSelector 2.x (not served): the gallery is the system's picker
 * (ACTION_GET_CONTENT for images or videos, several when the selection mode is 2), started for
 * the caller's result.
 */
public class PictureSelector {
    private final Activity mActivity;
    private final Fragment mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public Model openGallery(int mimeType) {
        return new Model(mimeType);
    }

    public class Model {
        private final int mMimeType;
        private int mSelectionMode = 1;

        Model(int mimeType) {
            mMimeType = mimeType;
        }

        public Model compress(boolean compress) {
            return this;
        }

        public Model maxSelectNum(int maxSelectNum) {
            return this;
        }

        public Model selectionMode(int selectionMode) {
            mSelectionMode = selectionMode;
            return this;
        }

        public Model isCamera(boolean camera) {
            return this;
        }

        public Model previewImage(boolean preview) {
            return this;
        }

        public Model imageSpanCount(int count) {
            return this;
        }

        public Model recordVideoSecond(int seconds) {
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType(mMimeType == PictureMimeType.ofVideo() ? "video/*" : "image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mSelectionMode == 2);
            if (mFragment != null) {
                mFragment.startActivityForResult(intent, requestCode);
            } else {
                mActivity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
