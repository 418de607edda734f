// Stand-in for the Umeng analytics SDK (MobclickAgent): nothing is sent anywhere; events and page
// sessions are only recorded in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** Event ids in the order they were recorded. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /** Page sessions as "resume:ClassName" / "pause:ClassName". */
    public static final List<String> sessions = Collections.synchronizedList(new ArrayList<String>());

    /**
     * The map and value are dropped; the real SDK reports both with the event.
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        events.add(eventId);
    }

    public static void onResume(Context context) {
        sessions.add("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        sessions.add("pause:" + context.getClass().getSimpleName());
    }
}
