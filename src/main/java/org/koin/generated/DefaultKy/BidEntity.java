/*
 * Holds a bid string and its creation time as read from or written to JSON by Gson, under the keys
 * named in SerializedName; either value may be null.
 */
package org.koin.generated.DefaultKy;

import com.google.gson.annotations.SerializedName;

public final class BidEntity {
    @SerializedName("bid")
    private final String bid;
    @SerializedName("createdAt")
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
        // The printed label is "BIDEntity" and does not follow the class name.
        return "BIDEntity(bid=" + this.bid + ", createdAt=" + this.createdAt + ")";
    }
}
