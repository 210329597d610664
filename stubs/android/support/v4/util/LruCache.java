package android.support.v4.util;

/**
 * Stand-in written for this project: the support library's LruCache, which birbit's job queue (a
 * pre-AndroidX library) creates for its query cache; it hands on to the platform's android.util.LruCache.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
