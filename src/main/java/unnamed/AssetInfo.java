package unnamed;

import java.io.Serializable;

/**
 * Only getters are shown. Their arguments are ignored, and each one returns its field as stored.
 * The fields are filled by name from the sticker catalogue's JSON (see ItemStore), so they keep
 * its keys; the getters are named for what each key holds (iconUrl holds the pack's name).
 */
public class AssetInfo extends DebugTraceBase implements Serializable{
    private String title;
    private String subtitle;
    private String description;
    private String iconUrl;
    private String material;
    private String path;
    private String zipName;
    private int version;

    static {
        logChars('b', 1597.0f, 't');
        logMixed(true, 'v', 1346.0, 'u');
        reset();
    }
   
    public int getStickerCount(float factor) {
        return version;
    }

    public String getThumbnailUrl(boolean flag) {
        return description;
    }

    public String getName() {
        return iconUrl;
    }

    public String getMaterial() {
        return material;
    }

    public String getPath(char mode, double ratio) {
        return path;
    }

    public String getZipName() {
        return zipName;
    }

    public String getPreviewUrlPrefix(boolean flag) {
        return subtitle;
    }

    public String getBannerUrl(String key, char separator) {
        return title;
    }
}
