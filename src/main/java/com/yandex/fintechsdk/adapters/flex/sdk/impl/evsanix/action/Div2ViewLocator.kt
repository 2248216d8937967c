/*
 * Searches a view tree depth-first for the Div2View whose data tag id matches, and returns the
 * first match or null.
 */
package com.yandex.fintechsdk.adapters.flex.sdk.impl.evsanix.action

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.yandex.div.core.view2.Div2View

public class Div2ViewLocator {

    public fun findByDataTag(dataTagId: String, root: View): Div2View? {
        if (root is Div2View && root.dataTag.id == dataTagId) {
            return root
        }
        if (root is ViewGroup) {
            root.children.forEach {
                // A null result from a child moves on to the next sibling. The first non-null
                // result ends the whole search.
                return findByDataTag(dataTagId, it) ?: return@forEach
            }
        }
        return null
    }
}
