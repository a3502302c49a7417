/*
 * getKeyBytes turns a folder name into its UTF-8 bytes, which ConfigReader.readAll decodes back
 * into the same name; a null name gives an empty array, which ConfigReader reads as the assets
 * root.
 */
package gamekit.core.common.config.keys;

import java.nio.charset.StandardCharsets;

/** The keys under which the kit's config files are kept: a key is the name of a config folder. */
public class KeyProvider {
    private static final KeyProvider keys = new KeyProvider();

    public static KeyProvider getKeys() {
        return keys;
    }

    public byte[] getKeyBytes(String name) {
        return name == null ? new byte[0] : name.getBytes(StandardCharsets.UTF_8);
    }
}
