/*
 * Deletes app storage trees recursively. Each public method except clearAll resolves a directory
 * and hands it to clearDir; the directories are cache, files, external cache, paths built from the
 * package name, or paths the caller supplies. clearDir removes the contents depth-first and then
 * the directory itself. clearAll chains the other methods in a fixed order. A failure on a single
 * entry is logged and skipped, so a pass continues past files it cannot delete.
 */
package app.cache.config;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.strings.text.util.decoder.StringDecoder;
import app.strings.text.util.decoder.StringDecoder2;

public class CacheCleaner {
    /**
     * 清空目录
     */
    public  static void clearDir(final File directory) {
        // A null, missing or non-directory argument is ignored. Callers may therefore pass a
        // possibly null result such as getExternalCacheDir() without checking it.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            boolean deleteResult;
            for (final File file : directory.listFiles()) {
                Log.i(StringDecoder.decode(new byte[] {  }, 169), StringDecoder.decode(new byte[] {  }, 208) + file.getPath());
                try {
                    if (file.isDirectory()) {
                        // The recursive call empties the subdirectory and then removes the
                        // subdirectory itself through its own final delete.
                        clearDir(file);
                    } else {
                        deleteResult = file.delete();
                        Log.i(StringDecoder.decode(new byte[] {  }, 27), StringDecoder2.decode(new byte[] {  }, 218) + deleteResult);
                    }
                } catch (final Exception e) {
                    // An exception on one entry is only logged, and the loop goes on with the
                    // remaining entries.
                    Log.i(StringDecoder2.decode(new byte[] {  }, 95), StringDecoder.decode(new byte[] {  }, 143) + e.toString());
                }
            }
            // Removes the emptied directory itself, so the path no longer exists afterwards. The
            // result is ignored, and this delete fails if any child could not be removed.
            directory.delete();
        }
    }

    /**
     * 清理外部缓存目录
     */
    public static void clearExternalCache(final Context context) {
        // The external cache is cleared only when the reported storage state equals the expected
        // state string.
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[] {  }, 156))) {
            clearDir(context.getExternalCacheDir());
        }
    }

    /**
     * 清空所有
     */
    public static void clearAll(final Context context, final String... paths) {
        // Internal locations are handled first, then external ones, then the extra paths in the
        // order given. An empty varargs list adds nothing.
        clearInternalCache(context);
        clearExternalCache(context);
        clearDataDir(context);
        clearExternalDataDir(context);
        clearFilesDir(context);

        for (final String path : paths) {
            clearPath(path);
        }
    }

    /**
     * 清除指定路径
     */
    public static void clearPath(final String path) {
        clearDir(new File(path));
    }

    /**
     * 清理内部缓存目录
     */
    public static void clearInternalCache(final Context context) {
        clearDir(context.getCacheDir());
    }

    /**
     * 清理内部 files 目录
     */
    public static void clearFilesDir(final Context context) {
        clearDir(context.getFilesDir());
    }

    /**
     * 清理由包名拼成的目录
     */
    public static void clearDataDir(final Context context) {
        // The path is the decoded prefix, the package name and the decoded suffix joined together,
        // with no separator added.
        clearDir(new File(StringDecoder.decode(new byte[] {  }, 18) + context.getPackageName() + StringDecoder2.decode(new byte[] {  }, 170)));
    }

    /**
     * 清理由包名拼成的目录
     */
    public static void clearExternalDataDir(final Context context) {
        clearDir(new File(StringDecoder2.decode(new byte[] {  }, 227) + context.getPackageName() + StringDecoder.decode(new byte[] {  }, 176)));
    }
}
