/*
 * Contract for building a Div2Context from an Android Context and a LifecycleOwner.
 */
package div.context;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.yandex.div.core.Div2Context;

public interface DivContextFactory {
    Div2Context create(Context context, LifecycleOwner lifecycleOwner);
}
