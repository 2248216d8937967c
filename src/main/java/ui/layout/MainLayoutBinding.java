/*
 * Holds direct references to the views of one screen layout, all set once in the constructor.
 * These are a root CoordinatorLayout, a frame container, a spacer view, a fragment container and a
 * second CoordinatorLayout.
 */
package ui.layout;

import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

public final class MainLayoutBinding {
   public final FragmentContainerView fragmentContainer;
   public final FrameLayout frameContainer;
   public final CoordinatorLayout rootCoordinator;
   public final View spaceView;
   public final CoordinatorLayout rootView;

   public MainLayoutBinding(CoordinatorLayout rootView, FrameLayout frameContainer, View spaceView, FragmentContainerView fragmentContainer, CoordinatorLayout rootCoordinator) {
      this.rootView = rootView;
      this.frameContainer = frameContainer;
      this.spaceView = spaceView;
      this.fragmentContainer = fragmentContainer;
      this.rootCoordinator = rootCoordinator;
   }
}
