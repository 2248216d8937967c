/*
 * Wraps a BST refresh policy; the Boolean constructor maps true to IF_NEEDED and false to SKIP.
 */
package widget

class RefreshRequest(
    val bstRefreshPolicy: BstRefreshPolicy = BstRefreshPolicy.IF_NEEDED
) {
    constructor(refresh: Boolean) : this(
        bstRefreshPolicy = if (refresh) BstRefreshPolicy.IF_NEEDED else BstRefreshPolicy.SKIP
    )
}
