/*
 * Pairs a bid string with its creation time and prints both through toString.
 */
package org.koin.generated.DefaultKy

class BidModel(
    val bid: String,
    val createdAt: Long
) {
    override fun toString(): String {
        return "BIDModel(bid='$bid', createdAt=$createdAt)"
    }
}
