// Stand-in for TalkingData's TCAgent: the analytics service can't be reached here, so each event
// is written to the log.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, Object> map) {
        Log.i("TCAgent", eventId + " " + eventLabel + " " + map);
    }
}
