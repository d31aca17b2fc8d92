/*
 * Exposes one shared ObjectHolder, built with kind 28, as defaultSettings.
 */
package unnamed;

public interface ConfigDefaults {
    public static final ObjectHolder defaultSettings = new ObjectHolder((byte) 28);
}
