// Stand-in for the unserved com.esafirm.imagepicker library: one picked image, as a local copy
// (path) of the Uri the user chose (uri).
package com.esafirm.imagepicker.model;

import android.net.Uri;

public class Image {
    private final String path;
    private final Uri uri;

    public Image(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }
}
