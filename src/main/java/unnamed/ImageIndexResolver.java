package unnamed;

/**
 * Finds where an effect title stands in the local effect list (EffectRepository), which is the
 * list that EffectAdapter shows when it is built with local data.
 */
public class ImageIndexResolver {
    private static ImageIndexResolver instance;

    public static synchronized ImageIndexResolver getInstance() {
        if (instance == null) {
            instance = new ImageIndexResolver();
        }
        return instance;
    }

    /**
     * The char and double are ignored. Returns the position of the first item titled title, or -1.
     */
    public int resolveIndex(char c, double d, String title) {
        EffectRepository repository = EffectRepository.getInstance();
        for (int i = 0; i < repository.getCount(); i++) {
            FilterItem item = repository.getItem(i);
            if (item != null && item.title != null && item.title.equals(title)) {
                return i;
            }
        }
        return -1;
    }
}
