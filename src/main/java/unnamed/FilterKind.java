/*
 * Categories a filter item can be filed under; FilterItem's four-string constructor assigns
 * DISTORTION.
 */
package unnamed;

public enum FilterKind {
    NONE,
    COLOR,
    BLUR,
    EDGE,
    TEXTURE,
    EMBOSS,
    ARTISTIC,
    NOISE,
    MOSAIC,
    VIGNETTE,
    DISTORTION,
    THREE_D,
    COMPOUND,
    LIGHTING,
    ENHANCEMENT,
    COLOR_GRADING,
    FALSE_COLOR,
    CONTRAST,
    EXTRA
}
