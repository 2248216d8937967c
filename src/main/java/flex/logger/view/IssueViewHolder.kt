/*
 * Holds a row's root container and the text view the adapter binds.
 */
package flex.logger.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class IssueViewHolder(
    itemView: ViewGroup,
    val textView: TextView
) : RecyclerView.ViewHolder(itemView)
