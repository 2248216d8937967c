/*
 * Builds loading placeholders from a context, width and height, themed night or day to match the
 * manager's current theme. Shimmer mode returns a full-size shimmer. Padded mode insets the
 * shimmer by a vertical margin inside a frame of full height, and falls back to a plain shimmer
 * when the margins leave no room.
 */
package quickpay.widget

import android.content.Context
import android.widget.FrameLayout
import app.util.ContextThemeHelper
import vision.mlkit.ShimmerFactory
import ru.renvoza.bristol_app.R
import theme.Theme

class WidgetSizeFactory(
    val manager: QuickPayWidgetManager,
    val viewType: Int,
    val loadingType: LoadingType
) : (Context, Int, Int) -> FrameLayout {

    override fun invoke(context: Context, widthPx: Int, heightPx: Int): FrameLayout {
        // The theme is resolved on each call, so a placeholder built after a theme switch matches
        // the new mode.
        val resolvedContext = ContextThemeHelper.themedContext(
            context = context,
            nightMode = manager.bduiThemeProvider.resolveThemeMode() == Theme.NIGHT
        )
        return when (loadingType) {
            LoadingType.Shimmer -> {
                ShimmerFactory.createShimmerLayout(viewType, resolvedContext, heightPx, widthPx)
            }

            LoadingType.Padded -> {
                val verticalMarginPx = context.resources.getDimensionPixelSize(R.dimen.margin_16dp)
                // If the margin resolves to 16 px, a 120 px height leaves 88 px of shimmer, while
                // 32 px or less leaves none and takes the else branch.
                val shimmerHeightPx = heightPx - verticalMarginPx * 2
                if (shimmerHeightPx > 0) {
                    val shimmer = ShimmerFactory.createShimmerLayout(
                        viewType,
                        resolvedContext,
                        shimmerHeightPx,
                        widthPx
                    )
                    shimmer.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = verticalMarginPx
                        bottomMargin = verticalMarginPx
                    }
                    // The outer frame keeps the full requested height, so the margins show as
                    // space above and below the shimmer.
                    FrameLayout(resolvedContext).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            heightPx
                        )
                        addView(shimmer)
                    }
                } else {
                    ShimmerFactory.createShimmerLayout(viewType, resolvedContext, heightPx, widthPx)
                }
            }
        }
    }
}

enum class LoadingType {
    Shimmer,
    Padded
}
