/*
 * One touch listener whose mode chooses among four behaviours, with source cast to the type that
 * mode expects.
 */
package ui.cardinput;

import android.view.MotionEvent;
import android.view.View;

import com.yandex.div.core.view2.divs.DivActionBinder;
import com.yandex.div.core.view2.divs.DivSelectBinder;

import java.util.ArrayList;

public final class CardInputTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object source;

    public CardInputTouchListener(Object obj, int i) {
        this.mode = i;
        this.source = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Mode 0 reports a press to the card input view model. Modes 0 and 1 return false, so the
        // view still handles the event.
        switch (this.mode) {
            case 0:
                // ACTION_DOWN
                if (motionEvent.getAction() == 0) {
                    ((CardInputView) this.source).viewModel.onInputTouched();
                }
                return false;
            case 1: {
                com.google.android.material.textfield.h_2 delegate = (com.google.android.material.textfield.h_2) this.source;
                // ACTION_UP
                if (motionEvent.getAction() == 1) {
                    long elapsed = System.currentTimeMillis() - delegate.o;
                    // If the gap since o is negative or over 300 ms, m is reset before u() runs.
                    // For example, a gap of 200 ms keeps the earlier m, while a gap of 500 ms
                    // clears it. Afterwards m is set to true and o to the current time.
                    if (elapsed < 0L || elapsed > 300L) {
                        delegate.m = false;
                    }
                    delegate.u();
                    delegate.m = true;
                    delegate.o = System.currentTimeMillis();
                }
                return false;
            }
            // Modes 2 and 3 pass the event to divkit binder lambdas and return whatever those
            // return.
            case 2:
                return DivActionBinder.$r8$lambda$hAQi50C_Eu2dfEipZMNYB50ajV4((ArrayList) this.source, view, motionEvent);
            default:
                return DivSelectBinder.$r8$lambda$dJmjajpjOjg1xa6603WJ2LCk7jM((Kn.n_2) this.source, view, motionEvent);
        }
    }
}
