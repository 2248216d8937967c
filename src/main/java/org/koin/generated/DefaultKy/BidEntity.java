package org.koin.generated.DefaultKy;

import q8.b_2;

/**
 * Both fields are nullable; nothing checks that bid is present or that createdAt is set.
 */
public final class BidEntity {
    @b_2("bid")
    private final String bid;
    @b_2("createdAt")
    private final Long createdAt;

    public BidEntity(String bid, Long createdAt) {
        this.bid = bid;
        this.createdAt = createdAt;
    }

    public final String getBid() {
        return this.bid;
    }

    public final Long getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public final String toString() {
        return "BIDEntity(bid=" + this.bid + ", createdAt=" + this.createdAt + ")";
    }
}
