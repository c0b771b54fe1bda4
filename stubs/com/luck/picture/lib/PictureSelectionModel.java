// Stand-in for PictureSelector's com.luck.picture.lib.PictureSelectionModel: the picker request being
// built. It opens the system gallery (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE); crop,
// compression, style and naming settings have no system counterpart and change nothing.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

public class PictureSelectionModel {
    private static int callbackCount;

    private final Activity activity;
    private final boolean camera;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    private Intent intent() {
        if (camera) {
            // No EXTRA_OUTPUT is set, so the camera returns only a small thumbnail in extras, not
            // a saved file.
            return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel isWeChatStyle(boolean weChatStyle) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        // Ignored: the gallery intent sets no EXTRA_ALLOW_MULTIPLE, so at most one image comes
        // back, where PictureSelector allows up to max.
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel renameCropFileName(String name) {
        return this;
    }

    public PictureSelectionModel renameCompressFile(String name) {
        return this;
    }

    /** The result comes to the activity's onActivityResult under requestCode; read it with PictureSelector.obtainMultipleResult. */
    public void forResult(int requestCode) {
        activity.startActivityForResult(intent(), requestCode);
    }

    /**
     * The result comes to the listener (through the activity's ActivityResultRegistry), only when
     * the picker answers RESULT_OK.
     */
    public void forResult(final OnResultCallbackListener<LocalMedia> listener) {
        final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "PictureSelector#" + (++callbackCount),
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        launcher[0].unregister();
                        // A cancel reaches no listener method here; PictureSelector calls
                        // onCancel.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            listener.onResult(PictureSelector.obtainMultipleResult(result.getData()));
                        }
                    }
                });
        launcher[0].launch(intent());
    }
}
