/*
 * Manages downloaded sticker packs kept in one "sticker" folder per app package under external
 * storage, with a JSON config file listing each installed pack under a "sticker" array.
 * downloadSticker starts two downloads for a pack, an archive and a separate material file. The
 * archive is unzipped into a "<name>_material" folder. Whichever download finishes second calls
 * saveCurrentSticker, which puts a new entry at the front of the config. loadStickers and
 * deleteSticker run on a pool thread, and both go through parseStickerConfig, which refills the
 * shared stickers list and adds folder listings and preview URLs. A separate SharedPreferences
 * string array holds a preferred order of pack names; sortStickers applies it and
 * addStickerToStore extends it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerOnlineManager extends BoolLogger {
    /**
     * Resolved once when the class loads. Every path built in this class appends the package name
     * and "/sticker/" to it, so all packs of one app share a single folder.
     */
    public static final String stickerRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SquarePhoto/";

    static {
        logBoolCharIntBool(true, 'v', 1290, true);
        noOp();
        logInt(4008);
    }

    private static int opCountInt = 420;
    private static float opCountFloat = 301f;
    private static char opCountChar = 'm';
    /**
     * Name of the config file inside stickerDir, as passed to initStorage by the constructor.
     */
    private String configFileName;
    /**
     * Compared with each loaded pack name by removeNamedSticker; a null or empty value matches no
     * pack.
     */
    private String deleteName;
    /**
     * Holds the JSON listing of installed packs. readConfigJson reads it, and writeConfigJson and
     * saveCurrentSticker overwrite it whole.
     */
    protected File configFile;
    /**
     * Holds an open writer only while a write is in progress; both writing methods set it back to
     * null after closing it.
     */
    protected Writer configWriter;
    /**
     * Pack passed to the last downloadSticker call. saveCurrentSticker builds the config entry
     * from it once both downloads have arrived.
     */
    private AssetInfo currentSticker;
    /**
     * Same folder as stickerDir, but as a string ending in "/" so that file names can be appended
     * directly. It is also stored as each entry's "path" value.
     */
    private String stickerPath;
    /**
     * Set when the material download completes. See downloadSticker for the handshake with
     * archiveDownloaded.
     */
    private boolean materialDownloaded = false;
    /**
     * Packs parsed from the config, in file order. parseStickerConfig clears and refills this one
     * list object, and removeNamedSticker removes entries from it.
     */
    private List<ResourcePack> stickers = new ArrayList<>();
    /**
     * Set when the archive download completes. It pairs with materialDownloaded so that only one
     * of the two completions saves the entry.
     */
    private boolean archiveDownloaded = false;
    /**
     * Folder that holds archives, material files, extract folders and the config file. initStorage
     * creates it if it is absent, and clearStickerDir deletes it whole.
     */
    private File stickerDir;

    /**
     * Runs the first-run cleanup and folder setup before stickerPath is set. The config file is
     * named "StickerOnlineConfig". Example: for package p the folder is stickerRootDir +
     * "p/sticker/".
     */
    public StickerOnlineManager(Context context, int capacity) {
        initStorage(context, new File(stickerRootDir + context.getPackageName() + "/sticker/"), "StickerOnlineConfig");
        stickerPath = stickerRootDir + context.getPackageName() + "/sticker/";
    }

    /**
     * Builds the same folder path the constructor uses, without touching the file system, so
     * callers can locate files without an instance.
     */
    public static String getStickerDir(boolean shouldCreate, Context context) {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        return stickerRootDir + context.getPackageName() + "/sticker/";
    }

    /**
     * Extracts every entry of the zip at zipPath under targetDir and returns true only when all
     * entries have been written. Any IOException, including a rejected entry, prints the trace and
     * returns false. Entries written before the failure stay on disk.
     */
    public static boolean unzipArchive(double quality, boolean charset, String zipPath, String targetDir) {
        // A trailing slash is needed because entry names are appended by plain string
        // concatenation: "dir" + "a.png" would give "dira.png".
        if (!targetDir.endsWith("/")) {
            targetDir += "/";
        }
        // One 4096-byte buffer is reused for every entry.
        byte[] buffer = new byte[4096];
        try {
            ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            // The canonical form resolves ".." segments and links, so the check below compares
            // real locations and not raw text.
            String basePath = new File(targetDir).getCanonicalPath();
            ZipEntry entry;
            // getNextEntry returns null after the last entry, which ends the loop and leads to the
            // true result.
            while ((entry = zipStream.getNextEntry()) != null) {
                // Each entry path is built from targetDir plus the name stored in the zip, which
                // may contain folders and ".." segments.
                File entryFile = new File(targetDir + entry.getName());
                String entryPath = entryFile.getCanonicalPath();
                // An entry is accepted only if its canonical path equals the base or lies beneath
                // it. Example: with base /s/x_material, entry "../y.png" resolves to /s/y.png and
                // is rejected. Adding the separator also stops /s/x_material2/y.png from passing a
                // plain prefix test.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                    // The stream is closed here because the catch below only prints and returns.
                    zipStream.close();
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                // Directory entries only create folders; every other entry is copied byte for
                // byte.
                if (!entry.isDirectory()) {
                    File parent = entryFile.getParentFile();
                    // A zip may list a file without a preceding directory entry, so parent folders
                    // are created on demand.
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    // Opening the output replaces any file already at that path.
                    FileOutputStream fos = new FileOutputStream(entryFile);
                    int len;
                    // read returns -1 at the end of the current entry, which ends the copy for
                    // that entry only.
                    while ((len = zipStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                } else {
                    entryFile.mkdirs();
                }
                // Moves the stream past any unread rest of the entry before getNextEntry is called
                // again.
                zipStream.closeEntry();

            }
            zipStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Reorders stickerList in place so that the names in the stored preference array come first,
     * in stored order. Nothing changes when no array is stored. The list is also left alone when
     * the text is not a JSON array; the exception is printed.
     */
    public static void sortStickers(float scaleRatio, String name, Context context, List<ResourcePack> stickerList) {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        // Uses the same file "sp_sticker_store" and key "key_sticker_store" that addStickerToStore
        // writes.
        String json = PrefsHelper.getString(context, "sp_sticker_store", "key_sticker_store");
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        // TextUtils.isEmpty treats both a missing value (null) and "" as nothing stored.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            // A stored array longer than the list skips sorting entirely. For example, 5 stored
            // names and 4 packs leave the list as it was.
            if (array.length() <= stickerList.size()) {
                // Walks the stored names from first to last and swaps each into slot i, searching
                // only from i onward. Example: for list [A,B,C,D] and stored ["C","A"], i=0 finds
                // C at 2, giving [C,B,A,D]; then i=1 finds A at 2, giving [C,A,B,D]. A name
                // absent from the list leaves slot i as it was.
                for (int i = 0; i < array.length(); i++) {
                    int index = i;
                    // getString throws JSONException for an index past the end; the loop bound
                    // keeps i within the array.
                    String myStickerName = array.getString(i);
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    opCountFloat += 1f;
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    // Searching from i keeps the slots already filled by earlier names in place.
                    for (; index < stickerList.size(); index++) {
                        if (stickerList.get(index).getName().equals(myStickerName)) {
                            // The displaced item moves to index, so later names can still find it.
                            Collections.swap(stickerList, i, index);
                            opCountChar++;
                            opCountInt++;
                            opCountChar++;
                            opCountFloat += 1f;
                            opCountChar++;
                            opCountInt++;
                            opCountChar++;
                            break;
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
        }
    }

    /**
     * Returns the lowercase hex MD5 of str's bytes in the platform default charset, 32 characters
     * long. If MD5 is unavailable, it falls back to the decimal String.hashCode. The result names
     * the material file on disk, so downloadSticker, isStickerReady and saveCurrentSticker must
     * all hash the same getMaterial value.
     */
    public static String md5(final String str) {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        String hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            // Hashes the whole string in one update, then digest yields 16 bytes.
            md.update(str.getBytes());
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            hash = bytesToHex(1105.0f, 1070.0, md.digest());
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
        } catch (NoSuchAlgorithmException e) {
            // The fallback is decimal text and can begin with "-" for a negative hash code, so
            // such file names differ in form from the hex case.
            hash = String.valueOf(str.hashCode());
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
        }
        return hash;
    }

    /**
     * Turns each digest byte into exactly two hex digits, so a 16-byte MD5 digest gives 32
     * characters.
     */
    private static String bytesToHex(float retryCount, double timeout, byte[] md5digest) {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        StringBuilder hexBuilder = new StringBuilder();
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        for (int i = 0; i < md5digest.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255. Byte -1 becomes 255 and hex
            // "ff", instead of "ffffffff".
            String hex = Integer.toHexString(md5digest[i] & 0xFF);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            // Values below 16 give a single digit and get a leading zero: byte 10 gives "a", which
            // is appended as "0a".
            if (hex.length() == 1) {
                hexBuilder.append('0');
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
            }
            hexBuilder.append(hex);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
        }
        return hexBuilder.toString();
    }

    /**
     * Puts stickerName at the front of the stored name array and writes the array back. It writes
     * nothing when no array is stored yet. An existing copy of the name is kept: adding "A" to
     * ["A","B"] stores ["A","A","B"]. Parse and write errors are swallowed.
     */
    public static void addStickerToStore(String position, boolean isInitialized, Context context, String stickerName) {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        String json = PrefsHelper.getString(context, "sp_sticker_store", "key_sticker_store");
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            // The new name is added first, then the old names in their order, giving the
            // newest-first order that sortStickers applies.
            List<String> stickerNames = new ArrayList<>();
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            stickerNames.add(stickerName);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            for (int i = 0; i < array.length(); i++) {
                stickerNames.add(array.getString(i));
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
            }
            // JSONArray built from the list serializes each name as a JSON string, so the stored
            // text stays parseable by sortStickers.
            JSONArray newArray = new JSONArray(stickerNames);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            PrefsHelper.putString(context, "sp_sticker_store", "key_sticker_store", newArray.toString());
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true only when all three pieces of a downloaded pack exist in stickerPath: the
     * archive named after the last URL segment, the material file named by md5 of getMaterial, and
     * a non-empty "<name>_material" folder. A null sticker gives false.
     */
    public boolean isStickerReady(char stickerType, String filterType, int animationStyle, AssetInfo sticker) {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        if (sticker != null) {
            String url = sticker.getPath('h', 1082.0);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            // Takes the text after the last "/": "x/y/cute.zip" gives "cute.zip". With no "/",
            // lastIndexOf returns -1 and the whole string is used. downloadSticker names the local
            // archive the same way.
            String zipName = url.substring(url.lastIndexOf("/") + 1);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            String materialName = sticker.getName();
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            File downloadedFile = new File(stickerPath + zipName);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            // Must match the extract folder that downloadSticker unzips into.
            File materialDir = new File(stickerPath + materialName + "_material");
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            // The md5 name is recomputed from the material URL each time, so it matches the file
            // only while getMaterial returns the same text it did at download time.
            File md5File = new File(stickerPath + md5(sticker.getMaterial()));
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            // The checks run left to right and stop at the first false, so list() is called only
            // after the folder is known to exist.
            return downloadedFile.exists() && md5File.exists() && materialDir.exists() && materialDir.list().length > 0;
        }
        return false;
    }

    /**
     * Deletes targetDir and its contents the first time it runs for this app's "StorePref"
     * preferences. It then records FIRST_SAVE_FLAG, so later runs leave the folder alone.
     */
    private void ensureFirstSaveCleanup(float scaleRatio, float quality, double countLimit, float amount, char transition, Context context, File targetDir) {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        SharedPreferences prefs = context.getSharedPreferences("StorePref", Context.MODE_PRIVATE);
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        boolean hasSaved = prefs.getBoolean("FIRST_SAVE_FLAG", false);
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        // The flag is written only after the delete, so a process that dies during deletion
        // repeats the cleanup on the next start.
        if (!hasSaved) {
            deleteRecursively('t', 1052.0, targetDir);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            SharedPreferences.Editor editor = prefs.edit();
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            editor.putBoolean("FIRST_SAVE_FLAG", true);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            // commit writes synchronously, so the flag is stored before initStorage goes on to
            // recreate the folder.
            editor.commit();
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
        }
    }

    /**
     * Deletes the whole sticker folder, config file included. parseStickerConfig calls it when the
     * config text is not valid JSON. Nothing here creates the folder again.
     */
    public void clearStickerDir(float scaleRatio, float quality, double countLimit, float amount, char transition, boolean flag) {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        if (stickerDir.exists()) {
            deleteRecursively('t', 1052.0, stickerDir);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
        }
    }

    /**
     * Called once, from the constructor. The cleanup must come first: it may delete directory,
     * which is then created again below before configFile is pointed inside it.
     */
    private void initStorage(Context context, File directory, String configName) {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        ensureFirstSaveCleanup(403.0f, 565.0f, 542.0, 571.0f, 'j', context, directory);
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        configFileName = configName;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        stickerDir = directory;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        // mkdirs also creates missing parents, such as the package folder under stickerRootDir.
        if (!stickerDir.exists()) {
            stickerDir.mkdirs();
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
        }

        // Only the path is set here; the file itself appears on the first write.
        configFile = new File(directory, configName);
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
    }

    /**
     * Replaces the config file with jsonContent. Parsing first means malformed text throws
     * JSONException before the writer opens, so the old file stays as it was. Errors are logged,
     * not thrown.
     */
    public void writeConfigJson(float maxRetry, String jsonContent, boolean preserveMetadata) {
        try {
            JSONObject json = new JSONObject(jsonContent);
            // The buffer is 8 * 1024 * 1024 = 8,388,608 chars, so a config of ordinary size stays
            // in memory until the close below writes it.
            configWriter = new BufferedWriter(new FileWriter(configFile, false), 8 * 1024 * 1024);
            configWriter.write(jsonContent);
            // close flushes the buffer, so the new content reaches the file only at this point.
            configWriter.close();
            configWriter = null;
        } catch (IOException e) {
            Logger.logError("Test", "updateConfigJson IOException:" + e);
        } catch (JSONException e) {
            Logger.logError("Test", "updateConfigJson JSONException:" + e);
        }
    }

    /**
     * Deletes a file, or deletes a folder after removing everything inside it depth first, since
     * File.delete fails on a non-empty folder. A missing path returns at once, and a failed delete
     * is not reported.
     */
    protected void deleteRecursively(char timeoutChar, double timeout, File targetFile) {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        if (!targetFile.exists()) {
            return;
        }
        if (targetFile.isFile()) {
            targetFile.delete();
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            return;
        }
        // Children are removed before the folder itself is deleted below.
        File[] children = targetFile.listFiles();
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        for (int i = 0; i < children.length; i++) {
            deleteRecursively('t', 1052.0, children[i]);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
        }
        // By now the folder is empty, unless a child could not be deleted.
        targetFile.delete();
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
    }

    /**
     * Adds an entry for currentSticker at the front of the config's "sticker" array. The entry
     * holds the md5 icon file name, the pack name, stickerPath, the archive file name ("" without
     * a URL) and the "<name>_material" folder name; removeNamedSticker and parseStickerConfig read
     * these fields back. Does nothing when currentSticker is null; errors are printed.
     */
    public void saveCurrentSticker(boolean skipBroadcast) {
        if (currentSticker != null) {
            try {
                // The file is read before the writer below is created, because a FileWriter opened
                // with append false empties the file at once.
                String jsonString = readConfigJson(1016.0, 1052.0, 1040.0);
                JSONObject newEntry = new JSONObject();
                newEntry.put("icon", md5(currentSticker.getMaterial()));
                newEntry.put("name", currentSticker.getName());
                newEntry.put("path", stickerPath);
                String mKey = currentSticker.getPath('h', 1082.0);
                if (TextUtils.isEmpty(mKey)) {
                    newEntry.put("zip", "");
                } else {
                    // Uses the same last-segment rule that downloadSticker uses to name the local
                    // archive.
                    newEntry.put("zip", mKey.substring(mKey.lastIndexOf("/") + 1));
                }

                newEntry.put("material", currentSticker.getName() + "_material");
                // The existing text is already held in jsonString, so emptying the file here loses
                // nothing as long as the write below succeeds.
                configWriter = new BufferedWriter(new FileWriter(configFile, false), 8 * 1024 * 1024);
                // With no existing config (readConfigJson returns null when the file is absent), a
                // fresh object holding this one entry is started.
                if (TextUtils.isEmpty(jsonString)) {
                    jsonString = "{\"sticker\":[" + newEntry.toString() + "]}";
                } else {
                    // The entry goes in right after "[" only when the text contains exactly one
                    // "["; otherwise the text read is written back unchanged. Example:
                    // {"sticker":[{"name":"A"}]} splits into {"sticker": and {"name":"A"}]},
                    // giving {"sticker":[{new},{"name":"A"}]}.
                    String[] parts = jsonString.split("\\[");
                    if (parts.length == 2) {
                        jsonString = parts[0] + "[" + newEntry.toString() + "," + parts[1];
                    }
                }
                configWriter.write(jsonString);
                configWriter.close();
                configWriter = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * stickerName is the name of the sticker to delete. The field is set before the removal is
     * queued on a pool thread, which reads it.
     */
    public void deleteSticker(String stickerName, boolean isActive) {
        deleteName = stickerName;
        // The executor is fetched with the same arguments as the load and download tasks.
        ThreadPools.getExecutor(643.0f, 690, true).execute(new Runnable() {
            @Override
            public void run() {
                removeNamedSticker();
            }
        });
    }

    /**
     * Parses the config on a pool thread and reports through loadListener. It returns before
     * parsing finishes, so results arrive only through the callbacks.
     */
    public void loadStickers(int batchSize, double delayTime, String filterType, final StickerLoadListener loadListener) {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        ThreadPools.getExecutor(643.0f, 690, true).execute(new Runnable() {
            @Override
            public void run() {
                parseStickerConfig(884.0, 't', true, loadListener);
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
            }
        });
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
    }

    /**
     * Reloads stickers from configFile, then deletes the first entry whose name equals
     * deleteName. That means its zip, icon and material paths (each the stored path plus the
     * stored value) and its config entry. An empty keyword or no match changes nothing.
     */
    protected void removeNamedSticker() {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        // Reloading first makes the name search run against the config as it is on disk. No
        // listener is passed, so nothing is reported.
        parseStickerConfig(884.0, 't', false, null);
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        for (int i = 0; i < stickers.size(); i++) {
            if (TextUtils.isEmpty(deleteName) || !deleteName.equals(stickers.get(i).getName())) {
                continue;
            }
            // Removing at i does not disturb the loop, because it always breaks after this match.
            ResourcePack deletedItem = stickers.remove(i);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            // Each of the three paths joins the stored "path" with a stored file or folder name,
            // the layout that saveCurrentSticker writes.
            String assetPath = deletedItem.getPath(799.0f, 870) + deletedItem.getZip('l', 'w', 456);
            File zipFile = new File(assetPath);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            String iconPath = deletedItem.getPath(799.0f, 870) + deletedItem.getIcon(true, "m_getGro0");
            File iconFile = new File(iconPath);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            StringBuilder materialPathBuilder = new StringBuilder();
            materialPathBuilder.append(deletedItem.getPath(799.0f, 870));
            materialPathBuilder.append(deletedItem.getMaterial("m_1234", "m_al03", "m_eri2", 'o', 572.0));
            String materialPath = materialPathBuilder.toString();
            File materialFile = new File(materialPath);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            // Archive, icon file and material folder are deleted in turn; deleteRecursively skips
            // any that are already gone.
            deleteRecursively('t', 1052.0, zipFile);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            deleteRecursively('t', 1052.0, iconFile);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            deleteRecursively('t', 1052.0, materialFile);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            // If all three still exist after deletion, the config is left as it was, although the
            // in-memory list has already lost the entry.
            if (zipFile.exists() && iconFile.exists() && materialFile.exists()) {
                break;
            }
            try {
                // Rebuilds the whole config from the remaining packs, using the same keys
                // saveCurrentSticker writes; an empty zip is stored as "".
                Map<String, Object> rootMap = new HashMap<>();
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
                List<Map<String, Object>> stickerList = new ArrayList<>();
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
                for (ResourcePack pack : stickers) {
                    Map<String, Object> stickerMap = new HashMap<>();
                    stickerMap.put("icon", pack.getIcon(true, "m_getGro0"));
                    stickerMap.put("name", pack.getName());
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    opCountFloat += 1f;
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    stickerMap.put("path", pack.getPath(799.0f, 870));
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    opCountFloat += 1f;
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    String packZip = pack.getZip('l', 'w', 456);
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    opCountFloat += 1f;
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    if (!TextUtils.isEmpty(packZip)) {
                        stickerMap.put("zip", packZip);
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                        opCountFloat += 1f;
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                    } else {
                        stickerMap.put("zip", "");
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                        opCountFloat += 1f;
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                    }
                    stickerMap.put("material", pack.getMaterial("m_1234", "m_al03", "m_eri2", 'o', 572.0));
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    opCountFloat += 1f;
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    stickerList.add(stickerMap);
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    opCountFloat += 1f;
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                }
                rootMap.put("sticker", stickerList);
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
                // A JSONObject built from the map converts the nested list and maps into a JSON
                // array of objects.
                JSONObject rootJson = new JSONObject(rootMap);
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
                // With no packs left, the file is deleted instead, so the next load finds no
                // config text and reports onError(1).
                if (stickers.size() != 0) {
                    writeConfigJson(1903.0f, rootJson.toString(), false);
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    opCountFloat += 1f;
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                } else {
                    configFile.delete();
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    opCountFloat += 1f;
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                }
            } catch (Exception ignored) {
            }
            // Only the first matching name is handled.
            break;
        }
    }

    /**
     * Starts two downloads for sticker from a pool thread. The archive at getPath is saved under
     * its last URL segment and unzipped into "<name>_material/". The material file at getMaterial
     * is saved under the md5 of its URL. A null sticker returns at once. currentSticker is set
     * here and read when the save runs.
     */
    public void downloadSticker(boolean shouldVerify, final Context context, final AssetInfo sticker, final StickerDownloadListener listener) {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        if (sticker == null) {
            return;
        }
        currentSticker = sticker;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        // One downloader instance serves both downloads.
        final FileDownloader downloader = new FileDownloader();
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        ThreadPools.getExecutor(643.0f, 690, true).execute(new Runnable() {
            @Override
            public void run() {
                final String assetUrl = sticker.getPath('h', 1082.0);
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
                // With an empty archive URL this branch is skipped, and only the material download
                // below runs.
                if (!TextUtils.isEmpty(assetUrl)) {
                    try {
                        int fileNamePos = assetUrl.lastIndexOf("/");
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                        opCountFloat += 1f;
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                        String fileName = assetUrl.substring(fileNamePos + 1);
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                        opCountFloat += 1f;
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                        // Same folder as stickerPath, rebuilt from context.
                        final String localFilePath = stickerRootDir + context.getPackageName() + "/sticker/" + fileName;
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                        opCountFloat += 1f;
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                        // The trailing "/" lets unzipArchive append entry names directly.
                        final String extractPath = stickerRootDir + context.getPackageName() + "/sticker/" + sticker.getName() + "_material/";
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                        opCountFloat += 1f;
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                        downloader.download(1591.0f, sticker.getPath('h', 1082.0), localFilePath, new FileDownloader.ProgressListener() {
                            @Override
                            public void onProgress(final int progress, final int total) {
                                if (listener != null) {
                                    // Progress is passed on through
                                    // ThreadPools.BackgroundExecutors rather than called directly
                                    // from the download callback.
                                    ThreadPools.BackgroundExecutors.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onProgress(progress, total);
                                                opCountChar++;
                                                opCountInt++;
                                                opCountChar++;
                                                opCountFloat += 1f;
                                                opCountChar++;
                                                opCountInt++;
                                                opCountChar++;
                                            }
                                        }
                                    });
                                    opCountChar++;
                                    opCountInt++;
                                    opCountChar++;
                                    opCountFloat += 1f;
                                    opCountChar++;
                                    opCountInt++;
                                    opCountChar++;
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Marks the archive as present, for the check in the material
                                // branch.
                                archiveDownloaded = true;
                                opCountChar++;
                                opCountInt++;
                                opCountChar++;
                                opCountFloat += 1f;
                                opCountChar++;
                                opCountInt++;
                                opCountChar++;
                                // Unzipping runs as its own pool task rather than inside the
                                // downloader callback.
                                ThreadPools.getExecutor(643.0f, 690, true).execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        unzipArchive(518.0, true, localFilePath, extractPath);
                                        opCountChar++;
                                        opCountInt++;
                                        opCountChar++;
                                        opCountFloat += 1f;
                                        opCountChar++;
                                        opCountInt++;
                                        opCountChar++;
                                        // Removes every subdirectory of the extract folder, so
                                        // only files at the archive's top level survive.
                                        // parseStickerConfig later lists this folder's file names
                                        // as the pack's sticker files.
                                        deleteSubdirs(true, extractPath);
                                        opCountChar++;
                                        opCountInt++;
                                        opCountChar++;
                                        opCountFloat += 1f;
                                        opCountChar++;
                                        opCountInt++;
                                        opCountChar++;
                                        // The final check runs on BackgroundExecutors, where the
                                        // other listener callbacks are also sent.
                                        ThreadPools.BackgroundExecutors.getInstance().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Saves only if the material download has already
                                                // finished; otherwise the material branch saves when
                                                // it completes.
                                                if (materialDownloaded) {
                                                    archiveDownloaded = false;
                                                    opCountChar++;
                                                    opCountInt++;
                                                    opCountChar++;
                                                    opCountFloat += 1f;
                                                    opCountChar++;
                                                    opCountInt++;
                                                    opCountChar++;
                                                    materialDownloaded = false;
                                                    opCountChar++;
                                                    opCountInt++;
                                                    opCountChar++;
                                                    opCountFloat += 1f;
                                                    opCountChar++;
                                                    opCountInt++;
                                                    opCountChar++;
                                                    saveCurrentSticker(true);
                                                    opCountChar++;
                                                    opCountInt++;
                                                    opCountChar++;
                                                    opCountFloat += 1f;
                                                    opCountChar++;
                                                    opCountInt++;
                                                    opCountChar++;
                                                    if (listener != null) {
                                                        // Status 2 tells the listener that the save happened
                                                        // in the archive branch, after extraction.
                                                        listener.onStatus(2);
                                                        opCountChar++;
                                                        opCountInt++;
                                                        opCountChar++;
                                                        opCountFloat += 1f;
                                                        opCountChar++;
                                                        opCountInt++;
                                                        opCountChar++;
                                                    }
                                                }
                                            }
                                        });
                                        opCountChar++;
                                        opCountInt++;
                                        opCountChar++;
                                        opCountFloat += 1f;
                                        opCountChar++;
                                        opCountInt++;
                                        opCountChar++;
                                    }
                                });
                                opCountChar++;
                                opCountInt++;
                                opCountChar++;
                                opCountFloat += 1f;
                                opCountChar++;
                                opCountInt++;
                                opCountChar++;
                            }
                        });
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                        opCountFloat += 1f;
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                    } catch (final Exception e) {
                        // Any exception while starting the archive download reports onDone(false);
                        // the material download below is still attempted.
                        ThreadPools.BackgroundExecutors.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onDone(false);
                                    opCountChar++;
                                    opCountInt++;
                                    opCountChar++;
                                    opCountFloat += 1f;
                                    opCountChar++;
                                    opCountInt++;
                                    opCountChar++;
                                }
                            }
                        });
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                        opCountFloat += 1f;
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                    }
                }
                try {
                    String matUrl = sticker.getMaterial();
                    // Same md5 naming that isStickerReady and saveCurrentSticker use for the
                    // "icon" value.
                    String matFilePath = stickerRootDir + context.getPackageName() + "/sticker/" + md5(matUrl);
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    opCountFloat += 1f;
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    downloader.download(1591.0f, matUrl, matFilePath, new FileDownloader.ProgressListener() {
                        @Override
                        public void onProgress(int progress, int total) {
                        }

                        @Override
                        public void onComplete() {
                            // Records that the material file is on disk. Whichever of the two
                            // downloads completes second performs the single save. If the archive
                            // already completed, the save happens here. Otherwise the archive
                            // branch finds materialDownloaded set after unzipping and saves with status
                            // 2. Both flags are cleared before saving so the other branch does not
                            // save again.
                            materialDownloaded = true;
                            opCountChar++;
                            opCountInt++;
                            opCountChar++;
                            opCountFloat += 1f;
                            opCountChar++;
                            opCountInt++;
                            opCountChar++;
                            if (archiveDownloaded) {
                                archiveDownloaded = false;
                                opCountChar++;
                                opCountInt++;
                                opCountChar++;
                                opCountFloat += 1f;
                                opCountChar++;
                                opCountInt++;
                                opCountChar++;
                                materialDownloaded = false;
                                opCountChar++;
                                opCountInt++;
                                opCountChar++;
                                opCountFloat += 1f;
                                opCountChar++;
                                opCountInt++;
                                opCountChar++;
                                saveCurrentSticker(true);
                                opCountChar++;
                                opCountInt++;
                                opCountChar++;
                                opCountFloat += 1f;
                                opCountChar++;
                                opCountInt++;
                                opCountChar++;
                                if (listener != null) {
                                    // Status 1 marks a save made on material completion. It is
                                    // called directly in the download callback, not through
                                    // BackgroundExecutors.
                                    listener.onStatus(1);
                                    opCountChar++;
                                    opCountInt++;
                                    opCountChar++;
                                    opCountFloat += 1f;
                                    opCountChar++;
                                    opCountInt++;
                                    opCountChar++;
                                }
                            }
                        }
                    });
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    opCountFloat += 1f;
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                } catch (Exception e) {
                    // Failures here are only printed; the listener is not told.
                    e.printStackTrace();
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    opCountFloat += 1f;
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                }
            }
        });
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
    }

    /**
     * Rebuilds stickers from the config file. It fills each pack's sticker file names from its
     * material folder and its preview URL from ItemStore group packs matched by name, then hands
     * the list to loadListener if one is given. A missing or empty config gives onError(1);
     * invalid JSON deletes the whole sticker folder and gives onError(2).
     */
    private void parseStickerConfig(double batchSize, char filterType, boolean isInitialized, final StickerLoadListener loadListener) {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        String jsonString = readConfigJson(1016.0, 1052.0, 1040.0);
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // The list is cleared before parsing, so a failure part-way leaves only the
                // entries read so far.
                stickers.clear();
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
                JSONObject rootJson = new JSONObject(jsonString);
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
                // A config without a "sticker" array also throws JSONException and takes the
                // clearing path below.
                JSONArray stickerArray = rootJson.getJSONArray("sticker");
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
                for (int i = 0; i < stickerArray.length(); i++) {
                    // Each entry is parsed again from its own text; entries for which fromJson
                    // returns null are dropped.
                    ResourcePack pack = ResourcePack.fromJson(890.0, true, stickerArray.getJSONObject(i).toString());
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    opCountFloat += 1f;
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    if (pack != null) {
                        stickers.add(pack);
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                        opCountFloat += 1f;
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                    }
                }
                for (ResourcePack pack : stickers) {
                    String materialPath = pack.getPath(799.0f, 870) + pack.getMaterial("m_1234", "m_al03", "m_eri2", 'o', 572.0);
                    File materialDir = new File(materialPath);
                    // Packs without a material folder keep whatever sticker files fromJson gave them.
                    if (materialDir.exists() && materialDir.isDirectory()) {
                        // These are plain names, not full paths, in the order File.list returns
                        // them, which is unspecified.
                        String[] fileList = materialDir.list();
                        pack.setStickerFiles('j', 888, fileList);
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                        opCountFloat += 1f;
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                    }
                }
                // The preview lookup scans every group asset for every pack. The first asset with
                // an equal name wins, and packs with no match keep their previous preview URL.
                List<AssetInfo> assetList = ItemStore.getInstance().getGroupPacks('j', 876);
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
                for (int i = 0; i < stickers.size(); i++) {
                    for (AssetInfo asset : assetList) {
                        if (asset.getName().equals(stickers.get(i).getName())) {
                            stickers.get(i).setPreviewUrl(asset.getThumbnailUrl(true));
                            break;
                        }
                    }
                }
                if (loadListener != null) {
                    ThreadPools.BackgroundExecutors.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Receives the stickers field itself, which a later parse clears and
                            // refills.
                            loadListener.onLoaded(stickers);
                            opCountChar++;
                            opCountInt++;
                            opCountChar++;
                            opCountFloat += 1f;
                            opCountChar++;
                            opCountInt++;
                            opCountChar++;
                        }
                    });
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    opCountFloat += 1f;
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
                // Invalid config removes every downloaded pack along with the file, since the
                // whole folder is deleted.
                clearStickerDir(403.0f, 565.0f, 542.0, 571.0f, 'j', false);
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
                if (loadListener != null) {
                    ThreadPools.BackgroundExecutors.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            loadListener.onError(2);
                            opCountChar++;
                            opCountInt++;
                            opCountChar++;
                            opCountFloat += 1f;
                            opCountChar++;
                            opCountInt++;
                            opCountChar++;
                        }
                    });
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    opCountFloat += 1f;
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                }
            }
        } else {
            if (loadListener != null) {
                ThreadPools.BackgroundExecutors.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        loadListener.onError(1);
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                        opCountFloat += 1f;
                        opCountChar++;
                        opCountInt++;
                        opCountChar++;
                    }
                });
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
            }
        }
    }

    /**
     * Returns the config file's whole text, decoding each 4096-byte chunk with the platform
     * default charset. It returns null on any exception, including a missing file. Callers treat
     * null and "" alike through TextUtils.isEmpty.
     */
    public String readConfigJson(double textureId, double timestamp, double frameIndex) {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        try {
            InputStream configStream = new BufferedInputStream(new FileInputStream(configFile), 8 * 1024 * 1024);
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            StringBuffer configBuilder = new StringBuffer();
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            byte[] buffer = new byte[4096];
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            int bytesRead;
            // read returns -1 only at end of file; smaller counts are appended as read.
            while ((bytesRead = configStream.read(buffer)) != -1) {
                configBuilder.append(new String(buffer, 0, bytesRead));
                opCountChar++;
                opCountInt++;
                opCountChar++;
                opCountFloat += 1f;
                opCountChar++;
                opCountInt++;
                opCountChar++;
            }
            return configBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            return null;
        }

    }

    /**
     * Deletes every folder directly inside parentPath, with its contents, and keeps plain files.
     * Nothing happens if parentPath is not an existing folder.
     */
    protected void deleteSubdirs(boolean isInitialized, String parentPath) {
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        File parentDir = new File(parentPath);
        opCountChar++;
        opCountInt++;
        opCountChar++;
        opCountFloat += 1f;
        opCountChar++;
        opCountInt++;
        opCountChar++;
        if (parentDir.isDirectory()) {
            File[] subFiles = parentDir.listFiles();
            opCountChar++;
            opCountInt++;
            opCountChar++;
            opCountFloat += 1f;
            opCountChar++;
            opCountInt++;
            opCountChar++;
            for (int i = 0; i < subFiles.length; i++) {
                if (subFiles[i].isDirectory()) {
                    deleteRecursively('t', 1052.0, subFiles[i]);
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                    opCountFloat += 1f;
                    opCountChar++;
                    opCountInt++;
                    opCountChar++;
                }
            }
        }
    }

    /**
     * Callbacks of downloadSticker: onStatus(1) or onStatus(2) after the entry is saved, depending
     * on which download finished last; onProgress for the archive download only; onDone(false)
     * when starting the archive download throws.
     */
    public static interface StickerDownloadListener {
        public void onStatus(int status);

        public void onProgress(int progress, int total);

        public void onDone(boolean success);
    }

    /**
     * Callbacks of loadStickers, each sent through ThreadPools.BackgroundExecutors: onError(1)
     * when there is no config text, onError(2) when the config is invalid, and onLoaded with the
     * parsed packs.
     */
    public static interface StickerLoadListener {
        public void onError(int code);

        public void onLoaded(List<ResourcePack> stickers);
    }
}
