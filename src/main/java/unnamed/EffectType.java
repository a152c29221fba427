/*
 * Lists the effect kinds as enum constants, used to tag effect items such as the fourteen that
 * CutEffectRepository builds.
 */
package unnamed;

/**
 * Kinds of effect an effect item can carry. The EffectRepository styles, PIP, TEMPLATE and BG
 * are handled by the editors themselves; the remaining ones are rendered by
 * PhotoEffects.applyEffect, which lists the plain names beside the case they share.
 */
public enum EffectType {
    STYLE_E1,
    STYLE_E2,
    STYLE_E3,
    STYLE_E4,
    STYLE_E5,
    STYLE_BW,
    STYLE_BLUR_BG,
    STYLE_BLUR_BG2,
    PIP,
    TEMPLATE,
    /**
     * BG through SCATTER run in the same order in which CutEffectRepository adds them, so ordinal
     * minus 10 gives the list index: SKY, ordinal 17, sits at index 7.
     */
    BG,
    MULTI_LAYER,
    SQUARE,
    SPLIT,
    RADIAL,
    FLARE,
    CASTLE,
    SKY,
    BW,
    BLUR,
    PIXEL,
    TRIANGLE,
    HEXAGON,
    SCATTER,
    bk_gpRZQYN_QFDJWgp_m,
    bk_gpGQFHP_XVZFWJgp_m,
    bk_gpBMNYJ_GTWIJWgp_m,
    bk_gpMNXYTWDgp_m,
    bk_gpXUQNYJ_MNXYTWDgp_m,
    bk_gpHTqTW_LWFDgp_m,
    bk_gpGQZW_XWHgp_m,
    bk_gpWFINFQ_GQZW_XWHgp_m,
    bk_gpKQFWJgp_m,
    bk_gpXPD_RNWWTWgp_m,
    bk_gpHFXYQJgp_m,
    bk_gpETTRgp_m,
    bk_gpUNCJQgp_m,
    bk_gpYWNFSLQJgp_m,
    bk_gpMJCFLTSgp_m,
    bk_gpXHFYYJWgp_m
}
