/*
 * Acts as a Choreographer frame callback whose id decides what a frame does. Ids 0 and 1 pass a
 * DocumentEngine, its DocumentState.Rendered and the frame time to one of two engine helpers. Any
 * other id schedules a delayed task on the main looper for a ProfileInstallerInitializer and a
 * Context. Because f$0 and f$1 are untyped, callers must store the types the chosen id expects.
 */
package flex.engine;

import a4.f_2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import flex.engine.state.DocumentState;

import java.util.Random;

public final class DocumentFrameCallback implements Choreographer.FrameCallback {
    public final int $r8$classId;
    public final Object f$0;
    public final Object f$1;

    public DocumentFrameCallback(int i, Object obj, Object obj2) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long j) {
        switch (this.$r8$classId) {
            case 0:
                // j is the frame time in nanoseconds that Choreographer hands to doFrame.
                DocumentEngine.$r8$lambda$JKrZ3u3q6_VHO4sUMeYXboiPu7Y((DocumentEngine) this.f$0, (DocumentState.Rendered) this.f$1, j);
                return;
            case 1:
                DocumentEngine.$r8$lambda$lcVmKsLpWLQxIxyL_mtwlleEZVg((DocumentEngine) this.f$0, (DocumentState.Rendered) this.f$1, j);
                return;
            default:
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) this.f$0;
                // getClass() throws NullPointerException when f$0 is null, before any Handler is
                // created; its result is not used.
                profileInstallerInitializer.getClass();
                // Posts the profile task on the main looper after a randomized delay of 5 to 6 seconds
                Handler createAsync = Build.VERSION.SDK_INT >= 28 ? Handler.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is always 1000, so nextInt yields 0 to 999. A draw of 437, for
                // example, posts at 5437 ms.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                // The Context from f$1 is passed to the posted task; on API 28 and later the async
                // Handler's message is not held back by sync barriers.
                createAsync.postDelayed(new f_2((Context) this.f$1, 0), nextInt + 5000);
                return;
        }
    }
}
