package com.talrozo.club.phone.ui;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.talrozo.framework.core.network.HttpClient;

import java.util.concurrent.ConcurrentHashMap;

/** Counts the replies the app has handled, per server path (Volley tells when a request is done). */
public class Replies {

    private static final ConcurrentHashMap<String, Integer> done = new ConcurrentHashMap<>();
    private static RequestQueue watched;

    /** How many requests to the path have finished so far. */
    public static synchronized int of(String path) {
        RequestQueue queue = HttpClient.getInstance().getRequestQueue();
        // A listener is added only when the queue changes, so one queue never gets two and no
        // reply is counted twice.
        if (queue != watched) {
            watched = queue;
            queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    // Counts never reset; callers compare with a value read earlier rather than
                    // with zero.
                    done.merge(request.getUrl().replaceFirst("^https?://[^/]+/", ""), 1, Integer::sum);
                }
            });
        }
        return done.getOrDefault(path, 0);
    }
}
