/*
 * Returns the value held by OpenTarget.getSerializer(), cast to b_2, for callers.
 */
package app.webview3;

import androidx.annotation.NonNull;

import qp.b_2;

public final class OpenTargetCompanion {
    public final @NonNull b_2 serializer() {
        return (b_2) OpenTarget.getSerializer().getValue();
    }
}
