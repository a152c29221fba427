/*
 * Holds an entry's settings in memory, implementing FilterBase's accessors. Each method reads or
 * writes a single field and ignores its other arguments. Values therefore come back exactly as
 * last set, with no checks and no persistence.
 */
package unnamed;

public class SettingsStore extends FilterBase {

    /**
     * These strings stay null until their setters run; getters return whatever was last passed,
     * null included.
     */
    private String folderPath, folderName, basePath;
    private int pageCount, firstPage, stickerCount;
    /**
     * Until the matching setters are called, packPage, enabled and builtIn read as false, and the
     * counters read as 0.
     */
    private boolean packPage = false;
    /**
     * Declared as a boxed Boolean but starts at false and is only assigned from a primitive, so
     * getFlag never returns null.
     */
    private Boolean flag = false;
    /**
     * Stored by reference: setItems and getItems neither copy nor check the array, so any change a
     * caller makes to it shows up in every later getItems.
     */
    private String[] items;
    private boolean builtIn;
    private boolean locked = false;
    /**
     * Null until setStickerKind is called.
     */
    private ItemKind stickerKind;
    private boolean enabled;

    @Override
    public boolean isPackPage(double scale, float ratio) {
        return this.packPage;
    }

    @Override
    public void setItems(char type, int index, String[] items) {
        this.items = items;
    }

    @Override
    public String getFolderName(String key, char type) {
        return this.folderName;
    }

    @Override
    public Boolean getFlag(float ratio, char type, double scale) {
        return this.flag;
    }

    @Override
    public int getStickerCount(float ratio, double scale) {
        return this.stickerCount;
    }

    @Override
    public void setEnabled(double scale, float ratio, char type, boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getPageCount(double scale, boolean option) {
        return this.pageCount;
    }

    @Override
    public int getFirstPage(String key, String name, boolean option, int index, char type) {
        return this.firstPage;
    }

    @Override
    public void setStickerKind(int index, boolean option, ItemKind stickerKind) {
        this.stickerKind = stickerKind;
    }

    @Override
    public void setPackPage(boolean option, double scale,boolean packPage) {
        this.packPage = packPage;
    }

    @Override
    public String getBasePath() {
        return basePath;
    }

    @Override
    public void setFolderName(String key, char type, String folderName) {
        this.folderName = folderName;
    }

    @Override
    public void setFolderPath(String key, float ratio,String folderPath) {
        this.folderPath = folderPath;
    }

    @Override
    public void setStickerCount(float ratio, double scale,int stickerCount) {
        this.stickerCount = stickerCount;
    }

    @Override
    public boolean isBuiltIn(boolean option, int index) {
        return this.builtIn;
    }

    @Override
    public void setPageCount(double scale, boolean option, int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public ItemKind getStickerKind(int index, boolean option) {
        return this.stickerKind;
    }

    @Override
    public String[] getItems(char type, int index) {
        return items;
    }

    @Override
    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    @Override
    public void setFlag(float ratio, char type, double scale,boolean flag) {
        this.flag = flag;
    }

    @Override
    public String getFolderPath(String key, float ratio) {
        return this.folderPath;
    }

    @Override
    public boolean isEnabled(boolean option) {
        return enabled;
    }

    @Override
    public void setBuiltIn(boolean option, String key, boolean builtIn) {
        this.builtIn = builtIn;
    }

    @Override
    public void setFirstPage(boolean option,int firstPage) {
        this.firstPage = firstPage;
    }

    @Override
    public void setLocked(int index, char type, boolean locked) {
        this.locked = locked;
    }
}
