/*
 * One shared instance serves all callers. load2 first checks an in-memory LRU of bitmaps keyed by
 * URL and answers a hit at once on the calling thread. Otherwise it downloads on a two-thread
 * pool, decodes the stream and caches a non-null bitmap. It then posts the result or the error to
 * the main looper.
 */
package app.sdk.core.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads an ad's image from its URL off the main thread and keeps the last ones in memory. */
public class ImageCache {
    public interface LoadCallback {
        void onLoaded(String url, Bitmap bitmap);

        void onError(String url, String error);
    }

    private static final ImageCache DEFAULT = new ImageCache();

    /**
     * LruCache's default sizeOf counts each entry as 1, so at most 16 bitmaps are held and the
     * least recently used one is evicted first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(16);
    /**
     * At most two downloads run at once; further requests queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageCache getDefault() {
        return DEFAULT;
    }

    /** Answers on the main thread: the bitmap (null when the data is no image) or the error. */
    public void load2(Context context, final String url, final LoadCallback callback) {
        Bitmap cached = cache.get(url);
        // A recycled bitmap is treated as a miss and fetched again.
        if (cached != null && !cached.isRecycled()) {
            callback.onLoaded(url, cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream on success and failure alike; errors from
                // URL parsing, connecting or reading all go to onError.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // A null decode is not cached, so the same URL is fetched again next time, yet
                    // onLoaded is still called with null.
                    if (bitmap != null) cache.put(url, bitmap);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(url, bitmap);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf gives the exception's class name followed by its
                            // message.
                            callback.onError(url, String.valueOf(e));
                        }
                    });
                }
            }
        });
    }
}
