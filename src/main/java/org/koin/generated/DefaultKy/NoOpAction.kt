package org.koin.generated.DefaultKy

import okhttp3.Request.Builder as z_2

// Block that leaves its receiver unchanged.
public object NoOpAction : (z_2) -> Unit {
    /**
     * Singleton, so every use shares one instance and no state is kept.
     */
    override fun invoke(receiver: z_2) {
    }
}
