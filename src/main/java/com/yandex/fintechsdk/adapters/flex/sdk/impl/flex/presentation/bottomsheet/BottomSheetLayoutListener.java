/*
 * One layout-change listener serves two targets, chosen by kind. With kind 0, target must be a
 * CustomBottomSheetFragment, and every layout change is forwarded to its static handler with all
 * arguments. With any other kind, target must be a CarouselLayoutManager, and a
 * BottomSheetRunnable is posted only when the view's bounds actually changed.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.presentation.bottomsheet;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

import dispatch.BottomSheetRunnable;

public final class BottomSheetLayoutListener implements View.OnLayoutChangeListener {
  public final Object target;
  // 0 forwards to the fragment, anything else handles a carousel layout manager.
  public final int kind;

  public BottomSheetLayoutListener(Object target, int kind) {
    super();

    this.target = target;
    this.kind = kind;
  }

  @Override
  public final void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
    if (kind == 0) {
      CustomBottomSheetFragment.onLayoutChangeLambda((CustomBottomSheetFragment) target,
          view, i, i1, i2, i3, i4, i5, i6, i7);
    } else {
      CarouselLayoutManager layoutManager = (CarouselLayoutManager) target;

      // Per View.OnLayoutChangeListener, i to i3 are the new left, top, right and bottom, and i4
      // to i7 are the old ones. For example, a right edge moving from 100 to 120 posts the
      // runnable, while a relayout with identical bounds posts nothing.
      if (i != i4 || i1 != i5 || i2 != i6 || i3 != i7) {
        // Posting defers the work until after the current layout pass instead of running it inside
        // the callback.
        view.post(new BottomSheetRunnable(layoutManager, 27));
      }
    }
  }
}
