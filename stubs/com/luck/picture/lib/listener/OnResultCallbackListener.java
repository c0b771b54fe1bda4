// Stand-in for PictureSelector's com.luck.picture.lib.listener.OnResultCallbackListener: hears the picked files.
// The callers write it both raw and as OnResultCallbackListener<LocalMedia>, overriding
// onResult(List<LocalMedia>) each time. The method is declared in a non-generic superinterface, so a
// raw OnResultCallbackListener keeps that parameter type instead of erasing it to List.
package com.luck.picture.lib.listener;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface OnResultCallbackListener<T> extends LocalMediaResultListener {
}

interface LocalMediaResultListener {
    void onResult(List<LocalMedia> result);
}
