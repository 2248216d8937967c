/*
 * Defers one HiAnalyticsUtils call that also carries an int time argument. The constructor stores
 * all inputs, and run passes context, event name, parameters and time to onNewEvent when the type
 * is 0, or to onReport for any other type.
 */
package app.analytics2;

import android.content.Context;

import com.huawei.hms.support.hianalytics.HiAnalyticsUtils;

import java.util.Map;

public final class AnalyticsIntEventTask implements Runnable {
    public final Map $params;
    public final Context context;
    public final String eventName;
    public final int time;
    public final int type;

    public AnalyticsIntEventTask(Context context, String eventName, Map params, int time, int type) {
        this.type = type;
        this.context = context;
        this.eventName = eventName;
        this.$params = params;
        this.time = time;
    }

    @Override
    public final void run() {
        int type = this.type;
        Map params = this.$params;
        String eventName = this.eventName;
        // The context is read into an Object local and cast back at each call; the cast cannot
        // fail because the field is declared as Context.
        Object context = this.context;
        switch (type) {
            case 0:
                HiAnalyticsUtils.getInstance().onNewEvent((Context) context, eventName, params, this.time);
                return;
            default:
                HiAnalyticsUtils.getInstance().onReport((Context) context, eventName, params, this.time);
                return;
        }
    }
}
