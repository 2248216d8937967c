/*
 * Each construction creates a random UUID and strips its hyphens.
 */
package org.koin.generated.DefaultKy

import java.util.UUID

class UuidGenerator {
    init {
        UUID.randomUUID().toString().replace("-", "")
    }
}
