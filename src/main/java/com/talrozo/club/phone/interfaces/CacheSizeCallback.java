/*
 * Receives the formatted total cache size from getAppCacheSize, on the main thread.
 */
package com.talrozo.club.phone.interfaces;

public interface CacheSizeCallback {
    void onGetCacheSize(String cacheSize);
}
