/*
 * Holds an order's identity and status with a count of remaining suppressions.
 */
package app.order2

import activeorders.ActiveOrder as OrderStatus

public data class FinishingOrder(
    public val identity: OrderIdentity,
    public val remainingSuppressions: Int,
    public val status: OrderStatus,
)
