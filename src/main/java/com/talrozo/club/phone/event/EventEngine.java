package com.talrozo.club.phone.event;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus, on EventBus 2. Subscribers declare public void onEventMainThread(EventObj)
 * and get every posted event on the main thread.
 */
public class EventEngine {

    public static void register(Object subscriber) {
        // EventBus 2 throws when a subscriber registers twice. The check lets screens call
        // register freely.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // This check lets unregister be called more than once.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
