/*
 * Returns the Result2.INSTANCE singleton, typed as b_2, to every caller.
 */
package app.webview3;

import androidx.annotation.NonNull;

import qp.b_2;

public final class TabSerializersP {
    public final @NonNull b_2 serializer() {
        return Result2.INSTANCE;
    }
}
