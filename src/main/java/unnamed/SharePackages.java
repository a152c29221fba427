/*
 * Plain string constants with no logic; changing one changes which installed package that id
 * matches.
 */
package unnamed;

/**
 * Package ids of the apps the share screen can send an image to directly.
 */
public class SharePackages {
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String INSTAGRAM = "com.instagram.android";
    public static final String TWITTER = "com.twitter.android";
}
