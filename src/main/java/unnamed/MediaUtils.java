/*
 * Static helpers for image paths and memory. queryImageUri maps a file path to a MediaStore
 * content URI, reusing the existing row's id or inserting a new row. fileNameOf cuts the name
 * after the last slash. availableMemoryMb parses a size in megabytes from /proc/meminfo.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MediaUtils extends ExecBoolFloatLog {
    // 以下字段只被反复改写，不参与业务逻辑
    private static boolean enabled;
    private static String tag;
    private static int usageCount;
    
    // 获取指定文件对应的ImageUri
    public static Uri queryImageUri(final char c, final int n, final Context context, final String path) {
        // Each such block XORs enabled four times, so enabled ends unchanged; the block sets tag
        // to null and adds one to usageCount.
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        ++MediaUtils.usageCount;
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        // Looks up the _id of external image rows whose _data column equals path exactly; c and n
        // are not read.
        final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        ++MediaUtils.usageCount;
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        // 判断文件是否已经在MediaProvider中存在
        if (cursor != null && cursor.moveToFirst()) {
            // If several rows share the path, only the first row's id is used.
            final int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
            ++MediaUtils.usageCount;
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
            // 生成对应ContentProvider URI
            final Uri uri = Uri.parse("content://media/external/images/media");
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
            ++MediaUtils.usageCount;
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
            return Uri.withAppendedPath(uri, "" + imageId);
        }
        // Reached when the query gave no cursor or an empty one; closing it here keeps the cursor
        // from staying open during the insert.
        if (cursor != null) {
            cursor.close();
        }
        // MediaProvider也没有此文件记录，添加一条
        final ContentValues contentValues = new ContentValues();
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        ++MediaUtils.usageCount;
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        // Only _data is set in the new row.
        contentValues.put("_data", path);
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        ++MediaUtils.usageCount;
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        // Inserting registers the path, so a later query for the same path finds the row. insert may
        // return null if the provider refuses the row.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }
    
    /**
     * Returns the text after the last slash: "/sdcard/DCIM/a.jpg" gives "a.jpg", a path with no
     * slash gives "", and a path ending in "/" also gives "". A null path throws
     * NullPointerException.
     */
    public static String fileNameOf(final String path) {
        final int lastIndex = path.lastIndexOf("/");
        if (lastIndex == -1) {
            return "";
        }
        return path.substring(lastIndex + 1);
    }
    
    // 读取/proc/meminfo首行的内存数值，单位MB
    public static long availableMemoryMb(final boolean b, final Context context) {
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        ++MediaUtils.usageCount;
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        ++MediaUtils.usageCount;
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        ++MediaUtils.usageCount;
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        ++MediaUtils.usageCount;
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        ++MediaUtils.usageCount;
        MediaUtils.enabled ^= true;
        MediaUtils.tag = null;
        MediaUtils.enabled ^= true;
        // bytes stays 0 when reading fails with IOException, so the method then returns 0; both
        // parameters are unread.
        long bytes = 0L;
        try {
            final FileReader fileReader = new FileReader("/proc/meminfo");
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
            ++MediaUtils.usageCount;
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
            final BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
            ++MediaUtils.usageCount;
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
            // On Linux the first line of /proc/meminfo is MemTotal, so the value read is the total
            // RAM figure, not free memory.
            final String line = bufferedReader.readLine();
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
            ++MediaUtils.usageCount;
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
            // Example: "MemTotal:        3875152 kB" splits on runs of whitespace into
            // "MemTotal:", "3875152" and "kB", so split[1] is the kilobyte count.
            final String[] split = line.split("\\s+");
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
            ++MediaUtils.usageCount;
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
            // Logs each token at info level, using the whole line as the tag.
            for (int length = split.length, i = 0; i < length; ++i) {
                Log.i(line, split[i] + "\t");
            }
            // 1024L makes the product a long, so 3875152 kB becomes 3968155648 bytes without int
            // overflow. A count that does not parse as an int throws NumberFormatException, which
            // the IOException handler does not catch.
            bytes = 1024L * Integer.valueOf(split[1]);
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
            ++MediaUtils.usageCount;
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
            bufferedReader.close();
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
            ++MediaUtils.usageCount;
            MediaUtils.enabled ^= true;
            MediaUtils.tag = null;
            MediaUtils.enabled ^= true;
        }
        catch (IOException ex) {}
        // Two divisions by 1024 turn bytes into whole megabytes, rounding down: 3968155648 gives
        // 3784.
        return bytes / 1024L / 1024L;
    }
    
    static {
        // Runs once when the class loads, before any static method here, and sets the starting
        // values that the methods then keep rewriting.
        logBoolFloatString(true, 1285.0F, "m_drobEdsv502");
        logCharBoolCharInt('o', true, 'b', 858);
        noOp();
        MediaUtils.tag = "m_aceg";
        MediaUtils.usageCount = 498;
        MediaUtils.enabled = true;
    }
}
