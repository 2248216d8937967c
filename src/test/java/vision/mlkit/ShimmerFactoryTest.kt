package vision.mlkit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.renvoza.bristol_app.R

@RunWith(RobolectricTestRunner::class)
class ShimmerFactoryTest {
    /** A quick pay widget's loading placeholder: its drawable at the asked size, under a shimmer that runs once it is laid out. */
    @Test
    fun placeholderIsTheDrawableUnderARunningShimmer() {
        val layout = ShimmerFactory.createShimmerLayout(R.drawable.quickpay_widget_placeholder, RuntimeEnvironment.getApplication(), 82, 320)
        val placeholder = layout.getChildAt(0)
        assertEquals(320 to 82, placeholder.layoutParams.width to placeholder.layoutParams.height)
        layout.layout(0, 0, 320, 82)
        assertTrue(layout.isShimmerStarted && layout.isShimmerVisible)
    }
}
