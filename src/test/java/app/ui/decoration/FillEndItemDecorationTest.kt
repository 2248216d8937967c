/*
 * Checks that the fill-end decoration pads the last item so the list reaches its end. A 1000-pixel
 * list of three 100-pixel rows is laid out, and only the row whose provider returns params gets a
 * bottom inset.
 */
package app.ui.decoration

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FillEndItemDecorationTest {
    @Test
    fun theLastItemGetsTheListsEndLessItsOffsetBelowIt() {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(-1, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 3
        }
        val lastItem = object : FillEndSpaceProvider {
            override fun getFillEndSpaceParams() = object : FillEndSpaceParams { override fun getOffset() = 16 }
        }
        // Only adapter position 2 gets a provider. Returning null leaves the other rows
        // undecorated, which the 0 expected for row 1 confirms.
        val state = FillEndState { view: View -> if (list.getChildAdapterPosition(view) == 2) lastItem else null }
        list.addItemDecoration(state.decoration)
        // Exact measure specs fix the list at 320 by 1000, so the expected inset does not depend
        // on the test device's screen size.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 1000)
        val manager = list.layoutManager!!
        // At density 1: 1000 - 16.
        assertEquals(984, manager.getBottomDecorationHeight(list.getChildAt(2)))
        assertEquals(0, manager.getBottomDecorationHeight(list.getChildAt(1)))
    }
}
