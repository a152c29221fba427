/*
 * Decodes an image from a content, document or file URI into a bitmap no larger than a requested
 * size, corrects it for its stored orientation, and hands it to a callback on the handler's
 * thread. load drives a shared instance. init makes or reuses that instance and builds a fresh
 * single-thread executor; setSource and setCallback fill its fields; execute copies them into a
 * background task. loadFromUri resolves the URI to a file path where it can and reads the
 * rotation. It then decodes twice, first for bounds and then sampled, and finishes in
 * rotateAndScale.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader extends DebugTraceFlags
{
    /**
     * Shared instance used by load: init creates it and release clears it, so getInstance returns
     * null before init and after release.
     */
    private static BitmapLoader instance;
    private static final int MODE_URI = 1;
    private static final int MODE_RESOURCE = 2;

    /**
     * Handler() binds to the looper of the thread that constructs the loader, which is the thread
     * of the first init call. Results are posted to that thread, and constructing on a thread with
     * no looper throws.
     */
    private final Handler mainHandler = new Handler();

    /**
     * Cleared by shutdown, which createExecutor calls when it replaces an executor, so the context
     * must be set after init, as load does.
     */
    private Context context = null;
    private Uri imageUri;
    private int resourceId;
    private int maxSize;
    /**
     * Chooses the decoding path inside execute; setSource sets the URI mode on every call.
     */
    private int mode = MODE_URI;
    private ExecutorService executor;
    BitmapCallback callback;

    static
    {
        logFlagsInts(true, true, 1326, 1224);
        reset();
        logInt(4308);
    }

    public interface BitmapCallback
    {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Stops the shared executor and drops the instance. shutdown lets a task already submitted run
     * to the end, so its result still reaches the callback it captured; the next init builds a new
     * instance.
     */
    public static void release(int opFrom, boolean opTo)
    {
        if (instance != null)
        {
            instance.shutdown(true, 871, 883);
        }
        instance = null;
    }

    /**
     * Uses ExecutorService.shutdown, not shutdownNow: queued work finishes but new submissions are
     * rejected, so execute cannot be used again until createExecutor replaces the executor.
     * Nulling context does not affect a task already submitted, because execute copied it.
     */
    public void shutdown(boolean executor, float immediate, float timeoutSec)
    {
        if (this.executor != null)
        {
            this.executor.shutdown();
        }
        this.context = null;
    }

    public void setCallback(int opFl, boolean unusedFlag, BitmapCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or no rows.
     * The cursor is closed on every path, also when reading the column throws.
     */
    public static String queryDataPath(double timeoutSec, boolean p1, Context context,
                                       Uri imageUri, String selection)
    {
        String imagePath = null;
        Cursor cursor = context.getContentResolver().query(imageUri,
            null,
            selection,
            null,
            null);

        try
        {
            // moveToFirst returns false on an empty result, which leaves imagePath null.
            if (cursor != null && cursor.moveToFirst())
            {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                imagePath = cursor.getString(columnIndex);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return imagePath;
    }

    /**
     * Reads the resource's size first, then decodes it again from a raw stream with a sample size
     * chosen for size by size. It then scales with rotation 0, so only the size cap applies.
     * Exceptions give null, while errors such as OutOfMemoryError propagate to the caller.
     */
    public static Bitmap loadResourceBitmap(boolean opTo, Context context,
                                            int resourceId, int size)
    {
        BitmapFactory.Options opts = decodeResourceBounds('c', "m_bitmapOption0",
            context.getResources(), resourceId);
        Bitmap bitmap = null;
        try
        {
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            bitmap = decodeSampled(2623, inputStream, opts, size, size);
            inputStream.close();
            bitmap = rotateAndScale(859, "m_opFrom1", 853, bitmap, 0, size);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Reads only the image header: with inJustDecodeBounds the decoder fills outWidth and
     * outHeight and returns no pixels. It consumes the stream, which is why callers close it and
     * open a fresh one for the real decode.
     */
    public static BitmapFactory.Options decodeBounds(double timeoutSec, String opTo,
                                                     int destWidth, InputStream inputStream)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        return options;
    }

    /**
     * Same bounds-only read as decodeBounds, but for a resource. Such a decode normally returns
     * null, so the recycle runs only if a bitmap came back anyway.
     */
    public static BitmapFactory.Options decodeResourceBounds(char opFrom, String opTo,
                                                             Resources res, int drawableId)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap temp = BitmapFactory.decodeResource(res, drawableId, options);

        if (temp != null && temp.isRecycled() == false)
        {
            temp.recycle();
        }
        return options;
    }

    public static BitmapLoader getInstance()
    {
        return instance;
    }

    /**
     * Entry point for a one-off load. The order matters: init first, because createExecutor's
     * shutdown clears context, then setSource and setCallback, then execute. The wrapping callback
     * releases the shared instance before it passes the bitmap on, so the caller's callback can
     * start a new load at once.
     */
    public static void load(double timeoutMs, double unusedDebug2, double unusedDebug3,
                            Context context, Uri uri, int size, BitmapCallback callback)
    {
        init(true, context);

        BitmapLoader loader = getInstance();
        loader.setSource(context, uri, size);
        loader.setCallback(1476, true, new BitmapLoader.BitmapCallback()
        {
            @Override
            public void onBitmapLoaded(Bitmap bitmap)
            {
                BitmapLoader.release(1140, true);
                callback.onBitmapLoaded(bitmap);
            }
        });
        loader.execute();
    }

    public void setSource(Context context, Uri imageUri, int maxSize)
    {
        this.context = context;
        this.imageUri = imageUri;
        this.maxSize = maxSize;
        this.mode = MODE_URI;
    }

    /**
     * Decoding runs on the executor and the callback runs on mainHandler's thread. With no
     * callback set, the result is dropped. The source and callback are taken when the task is
     * submitted, so a later load on the shared instance cannot swap them.
     */
    public void execute()
    {
        final Context context = this.context;
        final Uri imageUri = this.imageUri;
        final int mode = this.mode, resourceId = this.resourceId, maxSize = this.maxSize;
        final BitmapCallback callback = this.callback;
        executor.submit(new Runnable()
        {
            @Override
            public void run()
            {
                Bitmap loaded = null;
                try
                {
                    loaded = (mode == MODE_RESOURCE)
                        ? loadResourceBitmap(true, context, resourceId, maxSize)
                        : loadFromUri(true, "m_CropIte0", context, imageUri, maxSize);
                }
                catch (Throwable throwable)
                {
                    // An error such as OutOfMemoryError still reaches the callback, as null.
                    throwable.printStackTrace();
                }
                final Bitmap bitmap = loaded;

                // Posting happens whether decoding succeeded or not, so each task that runs calls
                // a set callback exactly once, possibly with null.
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (callback != null)
                        {
                            callback.onBitmapLoaded(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null for a null URI or when decoding throws an exception; errors such as
     * OutOfMemoryError are not caught here. rotation starts at -1, meaning unknown, which
     * rotateAndScale treats like 0.
     */
    public static Bitmap loadFromUri(boolean timeoutMs, String opTo,
                                     Context context, Uri imageUri, int maxSize)
    {
        Bitmap bitmap = null;
        if (imageUri == null)
        {
            return null;
        }

        Uri fileUri = resolveFileUri(true, "m_proc0", context, imageUri);

        int rotation = -1;
        // A non-null scheme covers both resolved file URIs and content URIs that stayed
        // unresolved; a null scheme means the URI holds a bare path.
        String scheme = fileUri.getScheme();
        if (scheme != null)
        {
            if (scheme.equalsIgnoreCase("file"))
            {
                try
                {
                    // A failure to read EXIF is ignored and leaves rotation at -1.
                    ExifInterface exif = new ExifInterface(fileUri.getPath());
                    int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                    rotation = (int) orientationToDegrees(1477, 1518, exifOrientation);
                }
                catch (Exception e) {}
            }
            else if (scheme.equalsIgnoreCase("content"))
            {
                try
                {
                    // Reads the provider's orientation column from the original URI. The call
                    // itself returns -1 when the query throws SQLiteException, gives no cursor or
                    // has no row. Other exceptions land in the catch, which falls back to EXIF
                    // read from the DATA path.
                    rotation = queryOrientation(context, imageUri);
                }
                catch (Exception e)
                {
                    try
                    {
                        // Any exception along this fallback is swallowed, which keeps the rotation
                        // at -1.
                        String imagePath = queryFilePath(true, "m_imagelPat0", context, imageUri);
                        ExifInterface exif = new ExifInterface(imagePath);
                        int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                        rotation = (int) orientationToDegrees(1477, 1518, exifOrientation);
                    }
                    catch (Exception ex2) {}
                }
            }

            try
            {
                // openInputStream accepts both file and content schemes, so one path decodes
                // either kind.
                InputStream stream = context.getContentResolver().openInputStream(fileUri);
                BitmapFactory.Options options = decodeBounds(1094, "m_BitmapFr1",
                    1098, stream);
                stream.close();

                // Reopened because the bounds pass consumed the first stream.
                stream = context.getContentResolver().openInputStream(fileUri);
                // Both limits are maxSize. For example, 4000x3000 with maxSize 1000 is sampled by
                // 4 to about 1000x750.
                bitmap = decodeSampled(2623, stream, options, maxSize, maxSize);
                stream.close();

                // Sampling only gets near maxSize; the exact size cap and the rotation happen
                // here.
                bitmap = rotateAndScale(859, "m_opFrom1", 853, bitmap, rotation, maxSize);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                bitmap = null;
            }
        }
        else
        {
            try
            {
                // readExifRotation returns 0 rather than -1 when it finds no rotation, and it
                // handles IOException itself.
                rotation = readExifRotation(1224, 'l', fileUri.getPath());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                // For a Uri with no scheme, toString gives back the path text, which
                // FileInputStream opens directly.
                InputStream file = new FileInputStream(fileUri.toString());
                BitmapFactory.Options options = decodeBounds(1094, "m_BitmapFr1",
                    1098, file);
                file.close();

                file = new FileInputStream(fileUri.toString());
                bitmap = decodeSampled(2623, file, options, maxSize, maxSize);
                file.close();

                bitmap = rotateAndScale(859, "m_opFrom1", 853, bitmap, rotation, maxSize);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Expects opts from a bounds pass, since calculateInSampleSize reads its outWidth and
     * outHeight. Clearing inJustDecodeBounds turns the same options object into a full decode.
     */
    public static Bitmap decodeSampled(float timeoutMs, InputStream stream,
                                       BitmapFactory.Options opts, int reqWidth, int reqHeight)
    {
        opts.inSampleSize = calculateInSampleSize(1322, 'u', opts, reqWidth, reqHeight);
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        return BitmapFactory.decodeStream(stream, null, opts);
    }

    /**
     * Rotates by rotation degrees (unless -1 or 0), then scales so the longer side is at most
     * maxSize while keeping the aspect ratio. For example, 3000x2000 with maxSize 1000 gives
     * aspect 1.5 and a result of 1000x666.
     */
    protected static Bitmap rotateAndScale(float timeoutMs, String op, float debugFloat,
                                           Bitmap bitmap, int rotation, int maxSize)
    {
        Bitmap rotatedBitmap = null;

        // -1 (unknown) and 0 both leave the bitmap as it is.
        if (rotation == -1 || rotation == 0)
        {
            rotatedBitmap = bitmap;
        }
        else
        {
            Matrix matrix = new Matrix();
            // createBitmap with a matrix sizes the result to the rotated bounds, so a 90 or 270
            // degree turn swaps the sides: 3000x2000 becomes 2000x3000.
            matrix.setRotate(rotation, bitmap.getWidth(), bitmap.getHeight());
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
            // The source is recycled once a separate rotated copy exists.
            if (rotatedBitmap != bitmap && bitmap.isRecycled() == false)
            {
                bitmap.recycle();
            }
        }

        int width = rotatedBitmap.getWidth();
        int height = rotatedBitmap.getHeight();

        Bitmap resizedBitmap = null;

        // Images whose longer side is already below maxSize keep their size, and the scaled copy
        // below then has the same dimensions.
        if (rotatedBitmap != null && Math.max(rotatedBitmap.getWidth(),
            rotatedBitmap.getHeight()) >= maxSize)
        {
            float aspectRatio = ((float) rotatedBitmap.getWidth()) / (float) rotatedBitmap.getHeight();

            // Wide images cap the width and derive the height, while square and tall ones cap the
            // height and derive the width. For 2000x3000 with maxSize 1000, the aspect is about
            // 0.667, so height becomes 1000 and width 666.
            if (aspectRatio > 1.0f)
            {
                if (width > maxSize)
                {
                    width = maxSize;
                }
                height = (int) ((float) width / aspectRatio);
            }
            else
            {
                if (height > maxSize)
                {
                    height = maxSize;
                }
                width = (int) ((float) height * aspectRatio);
            }
        }

        // On OutOfMemoryError the scale is retried at 90%, 80% and then 60% of the target. For
        // 1000x666 those attempts are 900x599, 800x532 and 600x399. A failure of the last attempt
        // is not caught here.
        try
        {
            resizedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, width, height, true);
        }
        catch (OutOfMemoryError e)
        {
            try
            {
                resizedBitmap = Bitmap.createScaledBitmap(rotatedBitmap,
                    (int) ((float) width * 0.9f), (int) ((float) height * 0.9f), true);
            }
            catch (OutOfMemoryError ex)
            {
                try
                {
                    resizedBitmap = Bitmap.createScaledBitmap(rotatedBitmap,
                        (int) ((float) width * 0.8f), (int) ((float) height * 0.8f), true);
                }
                catch (OutOfMemoryError ex2)
                {
                    resizedBitmap = Bitmap.createScaledBitmap(rotatedBitmap,
                        (int) ((float) width * 0.6f), (int) ((float) height * 0.6f), true);
                }
            }
        }

        // Logs width and height joined with no separator, such as 1000666.
        Log.v("t", String.valueOf(resizedBitmap.getWidth()) + String.valueOf(resizedBitmap.getHeight()));

        // createScaledBitmap can return the same object when the size is unchanged, and recycling
        // it then would destroy the result.
        if (rotatedBitmap != resizedBitmap)
        {
            rotatedBitmap.recycle();
        }
        return resizedBitmap;
    }

    /**
     * Returns the first column of the first row, or -1 when the query throws SQLiteException,
     * gives no cursor or has no rows. Other exceptions from the query or from getInt propagate,
     * after the finally block has closed any cursor.
     */
    public static int queryOrientation(Context context, Uri uri)
    {
        int result;
        Cursor cursor = null;
        try
        {
            try
            {
                cursor = context.getContentResolver().query(uri, new String[]{"orientation"}, null, null, null);
            }
            catch (SQLiteException e)
            {
                return -1;
            }

            if (cursor == null)
            {
                result = -1;
            }
            else if (!cursor.moveToFirst())
            {
                result = -1;
            }
            else
            {
                result = cursor.getInt(0);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Reuses the instance if one exists but builds a new executor on every call, first shutting
     * the old one down and clearing context.
     */
    public static void init(boolean unusedFlag, Context context)
    {
        if (instance == null)
        {
            instance = new BitmapLoader();
        }
        instance.createExecutor(true);
    }

    /**
     * A single worker thread, so tasks run one at a time in the order they were submitted.
     */
    public void createExecutor(boolean unusedFlag)
    {
        if (executor != null)
        {
            shutdown(true, 871, 883);
        }
        executor = Executors.newFixedThreadPool(1);
    }

    private static Uri resolveFileUri(boolean opFrom, String opTo, Context context, Uri imageUri)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                if (DocumentsContract.isDocumentUri(context, imageUri))
                {
                    String docId = DocumentsContract.getDocumentId(imageUri);
                    if ("com.android.providers.media.documents".equals(imageUri.getAuthority()))
                    {
                        // Media document ids have the form type:id, so splitting on the colon
                        // gives the row id; for image:42 the selection becomes _id=42.
                        String selection = MediaStore.Images.Media._ID + "=" + docId.split(":")[1];
                        // A null DATA value makes new File throw, and the catch below then returns
                        // the original URI.
                        return Uri.fromFile(new File(queryDataPath(854, true, context,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection)));
                    }
                    if ("com.android.providers.downloads.documents".equals(imageUri.getAuthority()))
                    {
                        // The document id must be numeric here; anything else throws
                        // NumberFormatException and falls back to the original URI.
                        Uri downloadUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                        return Uri.fromFile(new File(queryDataPath(854, true, context, downloadUri, null)));
                    }
                }
                else if ("content".equalsIgnoreCase(imageUri.getScheme()))
                {
                    return Uri.fromFile(new File(queryDataPath(854, true, context, imageUri, null)));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return imageUri;
    }

    /**
     * Maps the EXIF rotation tags to 90, 180 or 270. A missing tag, any other orientation, or a
     * file ExifInterface cannot open gives 0.
     */
    public static int readExifRotation(int debugInt, char debugChar, String filePath)
    {
        ExifInterface exif = null;
        try
        {
            exif = new ExifInterface(filePath);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        if (exif != null)
        {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1)
            {
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                {
                    return 180;
                }
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                {
                    return 90;
                }
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                {
                    return 270;
                }
            }
        }
        return 0;
    }

    /**
     * Returns an empty string, not null, when there is no row. getColumnIndexOrThrow throws if
     * DATA is absent; the cursor is closed either way.
     */
    public static String queryFilePath(boolean opFrom, String opTo, Context context, Uri imageUri)
    {
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(imageUri, projection, null, null, null);

        String result = "";

        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(columnIndex);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Takes the larger of the rounded height and width ratios, so the side that overshoots most
     * decides, and sizes already within both limits give 1. For 4000x3000 at 1000x1000 the ratios
     * are 3 and 4, so the result is 4. Rounding can overshoot: 2600 wide at 1000 gives
     * round(2.6)=3, which decodes to about 866.
     */
    public static int calculateInSampleSize(double threshold, char sep, BitmapFactory.Options opts,
                                            int reqWidth, int reqHeight)
    {
        int rawWidth = opts.outWidth;
        int rawHeight = opts.outHeight;
        int inSampleSize = 1;

        if (rawHeight > reqHeight || rawWidth > reqWidth)
        {
            int heightRatio = Math.round((float) rawHeight / (float) reqHeight);
            int widthRatio = Math.round((float) rawWidth / (float) reqWidth);
            inSampleSize = heightRatio <= widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /**
     * Any orientation other than the three rotations, including normal and the flips, gives 0
     * degrees.
     */
    public static float orientationToDegrees(float pId, int scaleFactor, int orientation)
    {
        float degrees = 0.0f;
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
        {
            degrees = 90.0f;
        }
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
        {
            degrees = 180.0f;
        }
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            degrees = 270.0f;
        }
        return degrees;
    }
}
