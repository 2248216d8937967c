package vision.mlkit;

import androidx.compose.ui.unit.AndroidDensity_androidKt;
import androidx.compose.ui.unit.Density;

import com.facebook.shimmer.Shimmer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ShimmerFactory {
  /**
   * The context's density and font scale, as Compose's Density(context) gives them.
   */
  public static final Density createShimmerSize(Context context) {
    // Inlined here by the build; its font scale converter class is not public.
    return AndroidDensity_androidKt.Density(context);
  }

  /**
   * i is the height and j is the width of the placeholder, in that order for LayoutParams.
   */
  public static ShimmerFrameLayout createShimmerLayout(
    int dimenButton, Context context, int i, int j) {
    View shimmerBtn = new View(context);
    shimmerBtn.setBackgroundResource(dimenButton);
    // LayoutParams takes (width, height), so the swapped argument order is deliberate.
    shimmerBtn.setLayoutParams(new FrameLayout.LayoutParams(j, i));

    Shimmer.ColorHighlightBuilder builder = new Shimmer.ColorHighlightBuilder();

    builder.setHighlightColor(context.getColor(2131099785));
    // Alpha 1.0 keeps the base layer fully opaque under the highlight.
    Shimmer.ColorHighlightBuilder sb = (Shimmer.ColorHighlightBuilder) builder.setBaseAlpha(1.0F);
    int baseColor = context.getColor(2131099796);
    // The base alpha set above stays; the colour gives the rest.
    sb.setBaseColor(baseColor);

    sb = (Shimmer.ColorHighlightBuilder) sb.setDropoff(0.25F);
    sb = (Shimmer.ColorHighlightBuilder) sb.setIntensity(0.9F);
    sb = (Shimmer.ColorHighlightBuilder) sb.setWidthRatio(0.2F);
    sb.setTilt(0.0F);

    builder = (Shimmer.ColorHighlightBuilder) sb;
    // build() is called on the builder returned by the last call in the chain.
    Shimmer shimmerConfig = builder.build();

    ShimmerFrameLayout shimmerLayout = new ShimmerFrameLayout(context);
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
    shimmerLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
    shimmerLayout.setShimmer(shimmerConfig);
    shimmerLayout.addView(shimmerBtn);

    return shimmerLayout;
  }
}
