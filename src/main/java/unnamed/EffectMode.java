/*
 * The two modes an EffectSettings run can be set to.
 */
package unnamed;

public enum EffectMode {
    STANDARD,
    ALTERNATE
}
