// Stand-in for the social platform's asset reader (part of a sign-in service that is not rebuilt here): reads each
// file of an assets folder into one string.
package sdk.platform.core.util.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AssetReader {
    public static List<String> loadDirEntries(Context context, String dir) throws IOException {
        List<String> entries = new ArrayList<>();
        if (dir == null) {
            return entries;
        }
        AssetManager assets = context.getAssets();
        String[] names = assets.list(dir);
        if (names == null) {
            return entries;
        }
        for (String name : names) {
            try (InputStream in = assets.open(dir.isEmpty() ? name : dir + "/" + name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                entries.add(out.toString(StandardCharsets.UTF_8.name()));
            } catch (IOException e) {
                // a sub-folder, not a file
            }
        }
        return entries;
    }
}
