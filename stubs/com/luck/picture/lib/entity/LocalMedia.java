// Stand-in for PictureSelector's com.luck.picture.lib.entity.LocalMedia: a picked file on this device.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The stand-in does not compress: this is the picked file itself. */
    public String getCompressPath() {
        return path;
    }
}
