/*
 * Builds a view intent for a file. It picks a MIME type from the name's extension, wraps the path
 * in a content URI from the app's FileProvider, and starts whatever activity handles it, logging
 * when none does.
 */
package app.cache.config;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/** Opens a downloaded file (an APK installs) through the app's FileProvider (res/xml/download_paths.xml). */
public final class FileOpenerHelper {
    private FileOpenerHelper() {
    }

    public static void open(Context context, File file) {
        String name = file.getName();
        // With no dot, lastIndexOf gives -1, so the whole name is taken as the extension;
        // "Game.APK" gives "apk".
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = "apk".equals(extension) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The authority must match the provider declared in the manifest. FileProvider throws
        // IllegalArgumentException for a file outside its configured paths, and that exception is
        // not caught here.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type != null ? type : "*/*")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.e("FileOpenerHelper", "no app opens " + file, e);
        }
    }
}
