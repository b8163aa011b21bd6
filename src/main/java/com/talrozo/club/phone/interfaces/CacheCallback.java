/*
 * Receives cached text from CacheManager.loadCache, called on the main thread.
 */
package com.talrozo.club.phone.interfaces;

public interface CacheCallback {

    void onGetCache(String cache);
}
