// Stand-in for Huawei HMS's HiAnalyticsUtils (an analytics service, not served by Maven Central):
// called members only; each event goes to the device log with its parameters.
package com.huawei.hms.support.hianalytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class HiAnalyticsUtils {
    private static final HiAnalyticsUtils INSTANCE = new HiAnalyticsUtils();

    public static HiAnalyticsUtils getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String key, Map<String, String> value) {
        Log.i("HiAnalytics", "event " + key + " " + value);
    }

    public void onNewEvent(Context context, String key, Map<String, String> value) {
        Log.i("HiAnalytics", "new event " + key + " " + value);
    }

    public void onNewEvent(Context context, String key, Map<String, String> value, int type) {
        Log.i("HiAnalytics", "new event " + key + " " + value + " type " + type);
    }

    public void onReport(Context context, String key, Map<String, String> value) {
        Log.i("HiAnalytics", "report " + key + " " + value);
    }

    public void onReport(Context context, String key, Map<String, String> value, int type) {
        Log.i("HiAnalytics", "report " + key + " " + value + " type " + type);
    }
}
