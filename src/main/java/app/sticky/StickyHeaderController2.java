/*
 * Shows a pinned copy of one RecyclerView item inside a container at a single edge and keeps it in
 * step with scrolling. updateStickyLayout builds the wrapper's margins from the item's own
 * margins, the RecyclerView's padding and margins, item decorations and the per-item offset from
 * getStickyHeight. computeScrollOffset hands the view, positions and that offset to the
 * StickyPositionCalculator, and onScrolled reports each change of the stuck flag to the sections
 * controller. hideStickyView undoes this and resets the position and view fields, after which
 * computeScrollOffset returns 0 and onScrolled does nothing.
 */
package app.sticky;

import exceptions.NoWhenBranchException;

import functions.Function0;
import functions.Function1;

import util.LayoutParamsUtils;

import app.wrapper2.TaggedHolder;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import compose.trace.DispatchingThunk;

import ui.recycler.LayoutManagerAccess;

import container.ContentContainerView;

import layout.MarginsHolder;

import flex.engine.section.IntegerActionHandler;
import flex.engine.section.SectionRefreshListener;
import flex.engine.section.SectionsContentController;

import scroll.ScrollDirection;

import java.util.HashMap;

public final class StickyHeaderController2 {
    /**
     * Sorted adapter positions of sticky items; hideStickyView maps pendingPosition through its
     * lookupIndex.
     */
    public final TaggedHolder adapterPositions;
    public final ContentContainerView container;
    public final io.flutter.plugin.editing.g_2 callbackHolder;
    /**
     * One item decoration Rect per adapter position, created on first use and refilled in place by
     * updateStickyLayout.
     */
    public final HashMap decorationCache;
    public final Function0 offsetProvider;
    public final StickyPositionCalculator positionCalculator;
    public final com.google.android.material.bottomappbar.a_2 layoutChangeListener;
    public final RecyclerView recyclerView;
    public DispatchingThunk removeCallback;
    public final SectionRefreshListener sectionsController;
    public final StickyEdge edge;
    public final Function1 indexPredicate;
    public final IntegerActionHandler stickyParamsProvider;
    public final Function1 visibilityPredicate;
    /**
     * Scratch margins shared by every updateStickyLayout call; each call overwrites all fields
     * before comparing them with the wrapper's params.
     */
    public final MarginsHolder marginsHolder = new MarginsHolder();
    /**
     * Adapter position shown as sticky, -1 when none; this is the position reported to the
     * sections controller.
     */
    public int currentPosition = -1;
    /**
     * -1 when none; when lookupIndex finds it, hideStickyView restores that mapped item instead of
     * currentPosition.
     */
    public int pendingPosition = -1;
    public View stickyView;
    /**
     * Last stuck state sent to the sections controller, so that only changes are reported.
     */
    public boolean stuck = false;

    public StickyHeaderController2(ContentContainerView container, RecyclerView recyclerView, TaggedHolder adapterPositions, StickyPositionCalculator positionCalculator, StickyEdge edge, Function1 visibilityPredicate, Function0 offsetProvider, Function1 indexPredicate, SectionRefreshListener sectionsController, io.flutter.plugin.editing.g_2 callbackHolder, IntegerActionHandler stickyParamsProvider) {
        this.container = container;
        this.recyclerView = recyclerView;
        this.adapterPositions = adapterPositions;
        this.positionCalculator = positionCalculator;
        this.edge = edge;
        this.visibilityPredicate = visibilityPredicate;
        this.offsetProvider = offsetProvider;
        this.indexPredicate = indexPredicate;
        this.sectionsController = sectionsController;
        this.callbackHolder = callbackHolder;
        this.stickyParamsProvider = stickyParamsProvider;
        this.layoutChangeListener = new com.google.android.material.bottomappbar.a_2(this, 2);
        this.decorationCache = new HashMap();
    }

    /**
     * Returns 0 while there is no layout manager or no sticky view; otherwise the calculator gets
     * both positions, the scroll data and the current item's offset in pixels.
     */
    public final float computeScrollOffset(ScrollDirection direction, int scrollDelta) {
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            View view = this.stickyView;
            if (view != null) {
                return this.positionCalculator.calculateOffset(recyclerView, layoutManager, this.adapterPositions, view, this.currentPosition, this.pendingPosition, direction, scrollDelta, this.callbackHolder, getStickyHeight(this.currentPosition));
            }
        }
        return 0.0f;
    }

    // Sticky offset of the item for this edge, converted from dp to pixels.
    public final int getStickyHeight(int adapterPosition) {
        StickyParams stickyParams;
        StickyParamsProvider stickyParamsProvider = (StickyParamsProvider) this.stickyParamsProvider.invoke(Integer.valueOf(adapterPosition));
        // A missing provider or missing params means no offset at all.
        if (stickyParamsProvider == null || (stickyParams = stickyParamsProvider.getStickyParams()) == null) {
            return 0;
        }
        int offset = ((Number) stickyParams.bottomOffset.invoke(this.edge)).intValue();
        Resources resources = this.recyclerView.getResources();
        DisplayMetrics displayMetrics = resources != null ? resources.getDisplayMetrics() : null;
        // Scaled by density and truncated toward zero: 8 dp at 2.75 gives 22 px, 3 dp at 1.5 gives
        // 4.5 and so 4 px; without display metrics the offset is 0.
        return displayMetrics != null ? (int) (offset * displayMetrics.density) : 0;
    }

    /**
     * Computes gravity and four margins for the wrapper and applies them only when they differ
     * from its current params.
     */
    public final void updateStickyLayout(View wrapper, int adapterPosition, LayoutManagerAccess layoutAccess) {
        RecyclerView recyclerView = this.recyclerView;
        MarginsHolder marginsHolder = this.marginsHolder;
        ViewGroup.LayoutParams layoutParams = wrapper.getLayoutParams();
        // Params wrapped by an earlier call carry the original margins, so the sums start from
        // those and not from margins that already hold padding, decorations and offset; a base top
        // of 4 stays 4 rather than an earlier result of 42.
        if (layoutParams instanceof StickyLayoutParams) {
            StickyLayoutParams stickyLayoutParams = (StickyLayoutParams) layoutParams;
            marginsHolder.top = stickyLayoutParams.baseTopMargin;
            marginsHolder.bottom = stickyLayoutParams.baseBottomMargin;
            marginsHolder.left = stickyLayoutParams.baseLeftMargin;
            marginsHolder.right = stickyLayoutParams.baseRightMargin;
        } else {
            marginsHolder.top = LayoutParamsUtils.getTopMargin(layoutParams);
            marginsHolder.bottom = LayoutParamsUtils.getBottomMargin(layoutParams);
            marginsHolder.left = layoutParams instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin : 0;
            marginsHolder.right = layoutParams instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin : 0;
        }
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            marginsHolder.gravity = ((FrameLayout.LayoutParams) layoutParams).gravity;
        }
        // The RecyclerView's padding and then its own margins in its parent are added on every
        // side.
        marginsHolder.top += recyclerView.getPaddingTop();
        marginsHolder.bottom += recyclerView.getPaddingBottom();
        marginsHolder.left += recyclerView.getPaddingLeft();
        marginsHolder.right += recyclerView.getPaddingRight();
        ViewGroup.LayoutParams recyclerLayoutParams = recyclerView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = recyclerLayoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) recyclerLayoutParams : null;
        if (marginLayoutParams != null) {
            marginsHolder.top = marginLayoutParams.topMargin + marginsHolder.top;
            marginsHolder.bottom = marginLayoutParams.bottomMargin + marginsHolder.bottom;
            marginsHolder.left = marginLayoutParams.leftMargin + marginsHolder.left;
            marginsHolder.right = marginLayoutParams.rightMargin + marginsHolder.right;
        }
        // The Rect is reused per position; when no view holder is laid out for the position, it
        // keeps the insets of its last fill, or zeros if new.
        HashMap cache = this.decorationCache;
        Integer positionKey = Integer.valueOf(adapterPosition);
        Object obj = cache.get(positionKey);
        if (obj == null) {
            obj = new Rect();
            cache.put(positionKey, obj);
        }
        Rect rect = (Rect) obj;
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(adapterPosition);
        if (viewHolder != null) {
            layoutAccess.calculateItemDecorationsForChild(viewHolder.itemView, rect);
        }
        // Side decorations always count; the vertical one counts only on the side away from the
        // edge, bottom for START and top for END.
        marginsHolder.left += rect.left;
        marginsHolder.right += rect.right;
        switch (this.edge) {
            case START:
                marginsHolder.bottom = rect.bottom + marginsHolder.bottom;
                break;
            case END:
                marginsHolder.top += rect.top;
                break;
            default:
                throw new NoWhenBranchException(0);
        }
        // 48 and 80 are Gravity.TOP and Gravity.BOTTOM, so START pins to the top and END to the
        // bottom; this replaces any gravity copied above.
        switch (this.edge) {
            case START:
                marginsHolder.gravity = 48;
                break;
            case END:
                marginsHolder.gravity = 80;
                break;
            default:
                throw new NoWhenBranchException(0);
        }
        // The offset goes on the pinned side: for START with base top 4, padding top 16, no
        // RecyclerView margin and offset 22, top becomes 4 + 16 + 22 = 42.
        int stickyHeight = getStickyHeight(adapterPosition);
        switch (this.edge) {
            case START:
                marginsHolder.top += stickyHeight;
                break;
            case END:
                marginsHolder.bottom = stickyHeight + marginsHolder.bottom;
                break;
            default:
                throw new NoWhenBranchException(0);
        }
        ViewGroup.LayoutParams currentLayoutParams = wrapper.getLayoutParams();
        FrameLayout.LayoutParams frameLayoutParams = currentLayoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) currentLayoutParams : null;
        // Nothing changed: skip setLayoutParams, which would request a new layout.
        if (frameLayoutParams != null && frameLayoutParams.gravity == marginsHolder.gravity && frameLayoutParams.topMargin == marginsHolder.top && frameLayoutParams.bottomMargin == marginsHolder.bottom && frameLayoutParams.leftMargin == marginsHolder.left && frameLayoutParams.rightMargin == marginsHolder.right) {
            return;
        }
        // The first update wraps the params, fixing the current margins as the base; later updates
        // edit that same StickyLayoutParams object.
        if (!(currentLayoutParams instanceof StickyLayoutParams)) {
            currentLayoutParams = new StickyLayoutParams(currentLayoutParams);
        }
        StickyLayoutParams updatedParams = (StickyLayoutParams) currentLayoutParams;
        updatedParams.gravity = marginsHolder.gravity;
        updatedParams.topMargin = marginsHolder.top;
        updatedParams.bottomMargin = marginsHolder.bottom;
        updatedParams.leftMargin = marginsHolder.left;
        updatedParams.rightMargin = marginsHolder.right;
        wrapper.setLayoutParams(currentLayoutParams);
    }

    /**
     * Removes the sticky view and restores the item it stood for; with canRefresh false the item
     * is only made visible again and no unstuck state is reported.
     */
    public final void hideStickyView(boolean canRefresh) {
        View view = this.stickyView;
        if (view == null) {
            return;
        }
        // Detach from the container, run and drop removeCallback, then stop listening for layout
        // changes, so the callback runs at most once per shown view.
        this.container.removeView(view);
        DispatchingThunk dispatchingThunk = this.removeCallback;
        if (dispatchingThunk != null) {
            dispatchingThunk.invoke();
        }
        this.removeCallback = null;
        view.removeOnLayoutChangeListener(this.layoutChangeListener);
        // lookupIndex gives -1 when pendingPosition is not found; then currentPosition names the
        // item to restore.
        int lookupIndex = this.adapterPositions.lookupIndex(this.pendingPosition);
        Integer mappedPosition = lookupIndex != -1 ? Integer.valueOf(lookupIndex) : null;
        int position = mappedPosition != null ? mappedPosition.intValue() : this.currentPosition;
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            // An item left INVISIBLE (4) is recycled and bound again only when canRefresh is set
            // and an adapter exists; it becomes VISIBLE (0) in every case.
            if (canRefresh && viewHolder.itemView.getVisibility() == 4) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.onViewRecycled(viewHolder);
                    adapter.onBindViewHolder(viewHolder, position);
                }
            }
            viewHolder.itemView.setVisibility(0);
        }
        // Unstuck is reported for the old position only if stuck was the last state sent.
        if (canRefresh && this.stuck) {
            int i = this.currentPosition;
            SectionsContentController.notifyStickyStateChanged(this.sectionsController.controller, i, false, this.edge);
        }
        this.currentPosition = -1;
        this.pendingPosition = -1;
        this.stuck = false;
        this.stickyView = null;
    }

    // Reports a change of the stuck state, judged by the scroll direction towards the edge.
    public final void onScrolled(float dy) {
        if (this.stickyView == null || this.currentPosition == -1) {
            return;
        }
        boolean nowStuck = false;
        // A zero dy counts as stuck for both edges: START is stuck for dy <= 0, END for dy >= 0.
        switch (this.edge) {
            case START:
                if (dy <= 0.0f) {
                    nowStuck = true;
                }
                break;
            case END:
                if (dy >= 0.0f) {
                    nowStuck = true;
                }
                break;
            default:
                throw new NoWhenBranchException(0);
        }
        // For START, stuck false then dy -5 reports true, and a following dy -3 reports nothing.
        if (nowStuck != this.stuck) {
            this.stuck = nowStuck;
            int i = this.currentPosition;
            SectionsContentController.notifyStickyStateChanged(this.sectionsController.controller, i, nowStuck, this.edge);
        }
    }
}
