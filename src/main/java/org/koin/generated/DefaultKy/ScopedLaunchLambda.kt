package org.koin.generated.DefaultKy

import gp.z_2

/**
 * Wraps [action] into a suspend block that runs it in the scope it is launched in.
 */
fun scopedLaunchLambda(action: ResolveAuthCoroutine): suspend z_2.() -> Unit = {
    action.invoke(this)
}
