package com.velmefen.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Holds the photo being edited. It is written as a PNG to the app's private files, so it outlives
 * every activity, and kept in memory while that file stands, so screens read it without decoding.
 */
public final class ImageStore {

    private static final String FILE_NAME = "current_photo.png";
    private static File cachedFile;
    private static Bitmap cachedBitmap;

    private ImageStore() {
    }

    /**
     * Returns the stored photo, or null when none was stored.
     */
    public static synchronized Bitmap getBitmap(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        if (cachedBitmap == null || !file.equals(cachedFile)) {
            cachedBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            cachedFile = file;
        }
        return cachedBitmap;
    }

    /**
     * Replaces the stored photo. A null bitmap is ignored.
     */
    public static synchronized void saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File file = new File(context.getFilesDir(), FILE_NAME);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        cachedBitmap = bitmap;
        cachedFile = file;
    }
}
