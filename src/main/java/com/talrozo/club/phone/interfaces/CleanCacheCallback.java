/*
 * Told on the main thread when cleanAppCache has finished its work.
 */
package com.talrozo.club.phone.interfaces;

public interface CleanCacheCallback {
    void onSuccess();
}
