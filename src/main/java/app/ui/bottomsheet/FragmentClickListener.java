/*
 * Click listener bound to one ShimmersFragment, whose type is chosen at construction; on click it
 * gets that fragment's parent fragment manager and calls e0 on it with a new Bundle.
 */
package app.ui.bottomsheet;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.I_2;

import com.yandex.fintechsdk.core.ui.impl.api.shimmers.ShimmersLayoutIdentifiers;

/**
 * Оба варианта передают пустой Bundle в родительский FragmentManager
 */
public final class FragmentClickListener implements View.OnClickListener {

    public final int type;
    public final ShimmersFragment owner;

    public FragmentClickListener(ShimmersFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ShimmersLayoutIdentifiers shimmersLayoutIdentifiers = null;
        // Type 0 takes the first branch and every other value, negative ones included, takes the
        // default; both run the same steps.
        switch (type) {
            case 0 -> {
                I_2 fragment = owner;
                shimmersLayoutIdentifiers = ShimmersFragment.shimmersLayoutIdentifiers;
                // A Bundle built with capacity 0 starts empty, and a fresh one is made on each
                // click.
                Bundle bundle = new Bundle(0);
                fragment.getParentFragmentManager().e0(bundle);
            }
            default -> {
                I_2 fragment = owner;
                shimmersLayoutIdentifiers = ShimmersFragment.shimmersLayoutIdentifiers;
                Bundle bundle = new Bundle(0);
                fragment.getParentFragmentManager().e0(bundle);
            }
        }
    }
}
