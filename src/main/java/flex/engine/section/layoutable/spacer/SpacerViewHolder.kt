/*
 * Holds the bare spacer View that SpacerItemAdapter sizes during binding.
 */
package flex.engine.section.layoutable.spacer

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacerViewHolder(val view: View) : RecyclerView.ViewHolder(view)
