/*
 * Wraps the default EventBus instance. register and unregister print any Exception instead of
 * throwing it, such as the one for a subscriber registered twice, while post lets exceptions
 * through.
 */
package com.lib.tiny3rd.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static void register(Object subscriber) {
        try {
            EventBus.getDefault().register(subscriber);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void unregister(Object subscriber) {
        try {
            EventBus.getDefault().unregister(subscriber);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void post(EventMessage event) {
        EventBus.getDefault().post(event);
    }

    public static void postEvent(int type) {
        // Only the type is set, so the posted message has code 0 and a null message and data.
        EventMessage event = new EventMessage();
        event.setType(type);
        post(event);
    }
}
