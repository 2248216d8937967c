/*
 * Touch listener whose kind code chooses between an EvsanixScaffoldViewBinding handler and a
 * pass-through that hands the event back to the view.
 */
package flex.feature.evsanix.scaffold;

import android.view.MotionEvent;
import android.view.View;

public final class EvsanixScaffoldTouchListener implements View.OnTouchListener {
    public final int kind;

    public EvsanixScaffoldTouchListener(int i) {
        this.kind = i;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                // The handler's boolean result decides whether the event counts as consumed.
                return EvsanixScaffoldViewBinding.$r8$lambda$_kKGWhpSAHx0BDmd_lEjOZHvgFU(view, motionEvent);
            default:
                // Passes the event to the view itself and always consumes it.
                view.onTouchEvent(motionEvent);
                return true;
        }
    }
}
