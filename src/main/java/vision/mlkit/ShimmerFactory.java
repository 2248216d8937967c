package vision.mlkit;

import ui.density.FontScaleFactor;
import ui.density.ShimmerSizeConfig;

import ui.fontscale.ConfigCache;
import ui.fontscale.ConfigProvider;

import ui.shimmer.ConfigOptions;
import ui.shimmer.ShimmerBuilder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ShimmerFactory {
  /**
   * Falls back to a plain FontScaleFactor when ConfigProvider has nothing for this font scale.
   */
  public static final ShimmerSizeConfig createShimmerSize(Context context) {
    float fontScale = context.getResources().getConfiguration().fontScale;
    ConfigCache converter;

    return new ShimmerSizeConfig(
      context.getResources().getDisplayMetrics().density,
      fontScale,
      (converter = ConfigProvider.forScale(fontScale)) == null ? new FontScaleFactor(fontScale) : converter
    );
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

    ShimmerBuilder builder = new ShimmerBuilder();

    builder.setHighlightColor(context.getColor(2131099785));
    // Alpha 1.0 keeps the base layer fully opaque under the highlight.
    ShimmerBuilder sb = (ShimmerBuilder) builder.setBaseAlpha(1.0F);
    int baseColor = context.getColor(2131099796);
    ((ConfigOptions) sb.shimmer).baseColor = baseColor;

    sb = (ShimmerBuilder) sb.setDropoff(0.25F);
    sb = (ShimmerBuilder) sb.setIntensity(0.9F);
    sb = (ShimmerBuilder) sb.setWidthRatio(0.2F);
    ((ConfigOptions) sb.shimmer).tilt = 0.0F;

    builder = (ShimmerBuilder) sb;
    // build() is called on the builder returned by the last call in the chain.
    ConfigOptions shimmerConfig = builder.build();

    ShimmerFrameLayout shimmerLayout = new ShimmerFrameLayout(context);
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
    shimmerLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
    shimmerLayout.setShimmer(shimmerConfig);
    shimmerLayout.addView(shimmerBtn);

    return shimmerLayout;
  }
}
