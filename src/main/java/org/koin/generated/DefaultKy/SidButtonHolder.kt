/*
 * Holds the button weakly, so this holder does not keep it alive.
 */
package org.koin.generated.DefaultKy

import java.lang.ref.WeakReference

internal class SidButtonHolder(
    val sidButton: WeakReference<*>
)
