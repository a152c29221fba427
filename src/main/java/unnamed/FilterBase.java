/*
 * Holds one item's fields, each with a getter and a setter that do nothing else. Storing a value
 * and reading it back returns the same reference, with no copying or checks. A new instance starts
 * with null strings, a null array and null kinds, zero counts and false flags; flag starts as
 * Boolean false. The getter and setter of one field take different leading parameters, so each
 * must be called with its own signature.
 */
package unnamed;

/**
 * Base of the filter and sticker-pack items: a name (setName / getName), a key or
 * path (setPath / getPath) and a kind (setKind / getKind), plus the settings
 * accessors that SettingsStore keeps. The extra leading parameters are ignored.
 */
public class FilterBase {

    /**
     * Where an item's content comes from.
     */
    public enum ItemKind {
        BUNDLED,
        bk_gpTSQNSJgp_m,
        bk_gpKNQJgp_m,
        bk_gpFXXJWYgp_m
    }

    private String name;
    private String path;
    private ItemKind kind;
    /**
     * Each of these stays null until its setter runs.
     */
    private String folderPath, folderName, basePath;
    /**
     * Stored as given with no range check, so a negative count or page is kept as it is.
     */
    private int pageCount, firstPage, stickerCount;
    private boolean packPage, enabled, builtIn, locked;
    /**
     * Boxed but set to false at the start, so getFlag returns false rather than null until setFlag
     * runs. setFlag takes a primitive that is autoboxed, so it cannot make the field null.
     */
    private Boolean flag = false;
    /**
     * setItems keeps the caller's array itself, so later changes to that array show through
     * getItems.
     */
    private String[] items;
    /**
     * Kept apart from kind, so one item can carry two different ItemKind values.
     */
    private ItemKind stickerKind;

    public void setName(String s, String t, double x, float y, int i, String name) {
        this.name = name;
    }

    public String getName(float x) {
        return name;
    }

    public void setPath(String s, char c, String path) {
        this.path = path;
    }

    public String getPath(String s, char c) {
        return path;
    }

    public void setKind(int i, char c, char d, ItemKind kind) {
        this.kind = kind;
    }

    public ItemKind getKind(int i, char c, char d) {
        return kind;
    }

    public boolean isPackPage(double scale, float ratio) {
        return packPage;
    }

    public void setPackPage(boolean option, double scale, boolean packPage) {
        this.packPage = packPage;
    }

    public void setEnabled(double scale, float ratio, char type, boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled(boolean option) {
        return enabled;
    }

    public boolean isBuiltIn(boolean option, int index) {
        return builtIn;
    }

    public void setBuiltIn(boolean option, String key, boolean builtIn) {
        this.builtIn = builtIn;
    }

    public void setLocked(int index, char type, boolean locked) {
        this.locked = locked;
    }

    public void setFlag(float ratio, char type, double scale, boolean flag) {
        this.flag = flag;
    }

    public Boolean getFlag(float ratio, char type, double scale) {
        return flag;
    }

    public void setItems(char type, int index, String[] items) {
        this.items = items;
    }

    public String[] getItems(char type, int index) {
        return items;
    }

    public String getFolderName(String key, char type) {
        return folderName;
    }

    public void setFolderName(String key, char type, String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath(String key, float ratio) {
        return folderPath;
    }

    public void setFolderPath(String key, float ratio, String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * basePath is the only field whose accessors take no extra parameters.
     */
    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public int getStickerCount(float ratio, double scale) {
        return stickerCount;
    }

    public void setStickerCount(float ratio, double scale, int stickerCount) {
        this.stickerCount = stickerCount;
    }

    public int getPageCount(double scale, boolean option) {
        return pageCount;
    }

    public void setPageCount(double scale, boolean option, int pageCount) {
        this.pageCount = pageCount;
    }

    public int getFirstPage(String key, String name, boolean option, int index, char type) {
        return firstPage;
    }

    public void setFirstPage(boolean option, int firstPage) {
        this.firstPage = firstPage;
    }

    public void setStickerKind(int index, boolean option, ItemKind stickerKind) {
        this.stickerKind = stickerKind;
    }

    public ItemKind getStickerKind(int index, boolean option) {
        return stickerKind;
    }
}
