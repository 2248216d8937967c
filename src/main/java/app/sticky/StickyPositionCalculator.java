/*
 * Strategy behind StickyHeaderController2.computeScrollOffset, turning the sticky view, positions
 * and scroll data into a float offset.
 */
package app.sticky;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.wrapper2.TaggedHolder;

import scroll.ScrollDirection;

public interface StickyPositionCalculator {
    /**
     * stickyHeight is already in pixels.
     */
    float calculateOffset(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, TaggedHolder adapterPositions, View stickyView, int currentPosition, int pendingPosition, ScrollDirection direction, int scrollDelta, io.flutter.plugin.editing.g_2 callbackHolder, int stickyHeight);
}
