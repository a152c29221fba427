/*
 * Writes finished images as JPEG files into a folder named after the app under the shared Pictures
 * directory, and keeps editor working images as PNG files in the cache directory, one per key.
 * Both paths go through write, which reports failure as false instead of throwing. Callers tell
 * failures apart by an empty path from the save methods, false from saveTemp and null from
 * loadTemp.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import meltadex.blurimage.background.bokeh.R;
import meltadex.blurimage.background.bokeh.app.App;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes finished images to the public Pictures folder of the app, and keeps one temporary copy
 * per key in the app's cache directory (for example the editor's source image under "src_tmp").
 */
public class BitmapSaver {

    /**
     * Saves the image as a JPEG under Pictures/<app_name>/ and returns its absolute path, or "" when
     * nothing could be written.
     */
    public static String saveImage(boolean flag, Context context, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return "";
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        // The result of mkdirs is not checked; if the folder cannot be made, write fails and the
        // method returns "".
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name comes from the current time in milliseconds, for example IMG_1700000000000.jpg.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        return write(bitmap, file, Bitmap.CompressFormat.JPEG, 95) ? file.getAbsolutePath() : "";
    }

    /** The same operation as saveImage, under the name the frame editor calls. */
    public static String saveBitmap(boolean flag, Context context, Bitmap bitmap) {
        return saveImage(flag, context, bitmap);
    }

    /** Stores a lossless copy of the bitmap under the key, replacing any earlier one. */
    public static boolean saveTemp(double value, char mode, String key, Bitmap bitmap) {
        File file = tempFile(key);
        if (file == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        // PNG is lossless, so the quality value has no effect and the stored copy matches the
        // bitmap pixel for pixel.
        return write(bitmap, file, Bitmap.CompressFormat.PNG, 100);
    }

    /** Returns the bitmap stored under the key, or null when there is none. */
    public static Bitmap loadTemp(String key) {
        File file = tempFile(key);
        if (file == null || !file.exists()) {
            return null;
        }
        // decodeFile gives null when the file cannot be decoded, so callers see the same result as
        // for a missing file.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** Deletes the copy stored under the key. */
    public static void clearTempCache(double value, char mode, String key) {
        File file = tempFile(key);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    private static File tempFile(String key) {
        // Without an app context or a key there is no file, so saveTemp returns false, loadTemp
        // returns null and clearTempCache does nothing.
        Context context = App.getAppContext(0, 0f);
        if (context == null || key == null) {
            return null;
        }
        // For example the key src_tmp becomes the file src_tmp.data in the cache directory, so
        // saving under a key replaces the earlier copy.
        return new File(context.getCacheDir(), key + ".data");
    }

    private static boolean write(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        // Any exception while opening or writing the file is printed and turned into false.
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(format, quality, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
