package org.koin.generated.DefaultKy

import okhttp3.Request

// Block that leaves its receiver unchanged.
public object NoOpAction : (Request.Builder) -> Unit {
    /**
     * Singleton, so every use shares one instance and no state is kept.
     */
    override fun invoke(receiver: Request.Builder) {
    }
}
