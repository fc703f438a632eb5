// Stand-in for the unserved com.esafirm.imagepicker library: picks images through the system's
// picker (ACTION_GET_CONTENT, image/*) and reads the answer back in getImages, copying each
// chosen Uri into the app's cache dir so that Image.getPath is a readable file.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    // Kept from start() for getImages, which gets only the answer intent.
    private static Context appContext;
    private static int pickLimit = Integer.MAX_VALUE;

    private final Activity activity;
    private final Fragment fragment;
    private boolean multiple = false;
    private int limit = Integer.MAX_VALUE;

    private ImagePicker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity, null);
    }

    public static ImagePicker create(Fragment fragment) {
        return new ImagePicker(null, fragment);
    }

    public ImagePicker single() {
        multiple = false;
        return this;
    }

    public ImagePicker multi() {
        multiple = true;
        return this;
    }

    public ImagePicker limit(int count) {
        limit = count;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        pickLimit = multiple ? limit : 1;
        if (fragment != null) {
            appContext = fragment.requireContext().getApplicationContext();
            fragment.startActivityForResult(intent, requestCode);
        } else {
            appContext = activity.getApplicationContext();
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The chosen images (at most the limit), from the clip data or else the data Uri. */
    public static List<Image> getImages(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<Image> images = new ArrayList<>();
        for (Uri uri : uris) {
            // The limit from the last start() trims the list; the library returns the list its
            // picker gave.
            if (images.size() >= pickLimit) {
                break;
            }
            try {
                File file = File.createTempFile("image", "_" + uri.getLastPathSegment(), appContext.getCacheDir());
                InputStream in = appContext.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                images.add(new Image(file.getPath(), uri));
            } catch (IOException e) {
                // an unreadable choice is left out
                e.printStackTrace();
            }
        }
        return images;
    }
}
