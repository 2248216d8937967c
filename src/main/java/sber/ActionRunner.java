package sber;

import com.yandex.div.histogram.DefaultTaskExecutor;
import com.yandex.div.internal.util.UiThreadHandler;

/** Runs a bound action, directly or through a library callback chosen by kind. */
public final class ActionRunner implements Runnable {
    public ActionRunner(int kind, Kn.a_2 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void run() {
        // Kinds 0 and unknown run the action on the calling thread; kinds 1 and 2 pass it to the
        // library callbacks.
        switch (kind) {
            case 0:
                action.invoke();
                break;
            case 1:
                DefaultTaskExecutor.$r8$lambda$Vq9fd_cjjnGuJmxywOXVDxAdGrc(action);
                break;
            case 2:
                UiThreadHandler.$r8$lambda$Fti3F_cuSvTv_Fy9e4WesnXFYyc(action);
                break;
            default:
                action.invoke();
                break;
        }
    }

    public final int kind;
    public final Kn.a_2 action;
}
