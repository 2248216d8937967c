/*
 * ViewGroup that takes no part in layout: it reports no children, measures to 0 by 0, ignores
 * layout requests and stops invalidation from rising past it. drawChildCompat draws a given child
 * onto a Compose Canvas through that canvas's native canvas.
 */
package view;

import androidx.compose.ui.graphics.AndroidCanvas_androidKt;
import androidx.compose.ui.graphics.Canvas;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ChildDrawingViewGroup extends ViewGroup {
    public ChildDrawingViewGroup(Context context) {
        super(context);
    }

    public final void drawChildCompat(Canvas canvas, View view, long j) {
        super.drawChild(AndroidCanvas_androidKt.getNativeCanvas(canvas), view, j);
    }

    @Override
    public int getChildCount() {
        // Framework traversals that loop over children see none, even if views were added.
        return 0;
    }

    @Override
    public final void forceLayout() {
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
    }

    @Override
    public final void onMeasure(int i, int i2) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public final void requestLayout() {
    }

    @Override
    public final ViewParent invalidateChildInParent(int[] iArr, Rect rect) {
        // Returning null ends the framework's walk up the parent chain, so child invalidations
        // never reach this group's ancestors.
        return null;
    }
}
