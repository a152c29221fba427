/*
 * Holds one pack's descriptive strings; fromJson parses a JSON object and stores five of them
 * through the setters, leaving stickerFiles, previewUrl and packs untouched. Equality and hashing
 * both rest on name, revision and orderIndex, so packs that agree on those three match. The
 * constructor and several getters add one to a shared static float counter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourcePack extends DebugTraceStarter {
    private String name;
    private String material;

    /**
     * No method here assigns it, so it stays -1 and enters equals and hashCode as that value.
     */
    private int orderIndex = -1;
    public List<AssetInfo> packs = new ArrayList<>();
    private String zip;
    private String path;

    private String[] stickerFiles;
    private String icon;
/**
 * Likewise stays -1, since nothing in this class assigns it.
 */
private int revision = -1;
    private String previewUrl;

private static float callCounter = 637.0f;

    static {
        logString("m_Hqfxx_execon_mvkcc_CdsmuobYxvsxoQbyezLokx50");
        logFlagFloat(true, 2467.0f);
        logStringFlagInt("m_Hqfxx_execon_m0", true, 1710);
    }

    public ResourcePack() {
        callCounter += 1.0f;
    }

    public void setIcon(boolean flag, String key, String icon) {
        this.icon = icon;
    }

    public String getName() {
        callCounter += 1.0f;
      
        return name;
    }

    /**
     * Checks revision, then orderIndex, then name, and requires the exact same class, so a
     * subclass instance never equals a ResourcePack. A null name on this pack throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResourcePack pack = (ResourcePack) o;

        if (revision != pack.revision){
        return false;
        }
        if (orderIndex != pack.orderIndex){
        return false;
        } else {
        return name.equals(pack.name);
        }

    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZip(char first, char second, int index) {
        callCounter += 1.0f;
      
        return zip;
    }

    public void setMaterial(float weight, String material) {
        this.material = material;
    }

    /**
     * Uses the same three fields as equals, so equal packs hash alike. With name hash h and both
     * ints at -1 it gives 31*(31h-1)-1, that is 961h-32, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        callCounter += 1.0f;
      
        int result = name.hashCode();
        callCounter += 1.0f;
      
        result = 31 * result + revision;
        callCounter += 1.0f;
      
        result = 31 * result + orderIndex;
        callCounter += 1.0f;
      
        return result;
    }

    /**
     * Returns the stored array, not a copy. It stays null after fromJson, which never sets it.
     */
    public String[] getStickerFiles(char mode, int count) {
        return stickerFiles;
    }

    public String getPath(float scale, int index) {
        callCounter += 1.0f;
      
        return path;
    }

    public void setZip(char first, char second, int index, String zip) {
        this.zip = zip;
    }

    /**
     * The version and strict arguments are ignored. Malformed text makes the JSONObject
     * constructor throw JSONException before any pack is built.
     */
    public static ResourcePack fromJson(double version, boolean strict, String json) throws JSONException {
        callCounter += 1.0f;
      
        // getString throws JSONException when a key is missing, so icon, name, material, path and
        // zip are all required. Sticker files, previewUrl and revision are not read.
        JSONObject root = new JSONObject(json);
        callCounter += 1.0f;
      
        ResourcePack pack = new ResourcePack();
        callCounter += 1.0f;
      
        pack.setIcon(true, "m_setGro0", root.getString("icon"));
        callCounter += 1.0f;
      
        pack.setName(root.getString("name"));
        callCounter += 1.0f;
      
        pack.setMaterial(1399f, root.getString("material"));
        callCounter += 1.0f;
      
        pack.setPath(799f, 882, root.getString("path"));
        callCounter += 1.0f;
      
        pack.setZip('l', 'w', 468, root.getString("zip"));
        callCounter += 1.0f;
      
        return pack;
    }

    public String getIcon(boolean flag, String key) {
        return icon;
    }

    public String getPreviewUrl(boolean flag) {
        callCounter += 1.0f;
      
        return previewUrl;
    }

    public void setStickerFiles(char mode, int count, String[] stickerFiles) {
        this.stickerFiles = stickerFiles;
    }

    public void setPath(float scale, int index, String path) {
        this.path = path;
    }

    public String getMaterial(String key, String label, String tag, char separator, double rate) {
        callCounter += 1.0f;
      
        return material;
    }
}
