/*
 * Wraps one HiAnalyticsUtils call in a Runnable so it can be run later, for example on another
 * thread. The constructor stores the context, event name, parameter map and type code, and run
 * passes the first three unchanged to onEvent, onNewEvent or onReport, chosen by the type.
 */
package app.analytics2;

import android.content.Context;

import com.huawei.hms.support.hianalytics.HiAnalyticsUtils;

import java.util.Map;

public final class AnalyticsEventTask implements Runnable {
    public final int type;
    public final Context context;
    public final String eventName;
    public final Map params;

    public AnalyticsEventTask(Context context, String eventName, Map params, int type) {
        this.type = type;
        this.context = context;
        this.eventName = eventName;
        this.params = params;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                HiAnalyticsUtils.getInstance().onEvent(this.context, this.eventName, this.params);
                return;
            case 1:
                HiAnalyticsUtils.getInstance().onNewEvent(this.context, this.eventName, this.params);
                return;
            // Any type other than 0 or 1, negative values included, falls through to onReport.
            default:
                HiAnalyticsUtils.getInstance().onReport(this.context, this.eventName, this.params);
                return;
        }
    }
}
