/*
 * readAll decodes the key back into a folder name, lists that folder through the AssetManager and
 * reads each entry fully as UTF-8 text, returning the texts in listing order. An entry that cannot
 * be opened as a file is skipped rather than failing the whole read, so only the listing itself
 * can throw.
 */
package gamekit.core.common.util.helper;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads the config files kept in the assets folder that a key names, each file as one string. */
public class ConfigReader {

    public static List<String> readAll(Context context, byte[] key) throws IOException {
        List<String> configs = new ArrayList<>();
        String dir = new String(key, StandardCharsets.UTF_8);
        AssetManager assets = context.getAssets();
        String[] names = assets.list(dir);
        // A null listing gives an empty list instead of an exception.
        if (names == null) {
            return configs;
        }
        for (String name : names) {
            // An empty key means the assets root, where entry names are used as they are;
            // otherwise e.g. key "cfg" and entry "a.json" open "cfg/a.json".
            String path = dir.isEmpty() ? name : dir + "/" + name;
            // try-with-resources closes each stream before the next entry, even when reading fails
            // part-way.
            try (InputStream in = assets.open(path)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                configs.add(out.toString(StandardCharsets.UTF_8.name()));
            } catch (IOException e) {
                // a sub-folder, not a file: not a config
            }
        }
        return configs;
    }
}
