/*
 * Holds the default base URL, decoded once at class load from the PROM stand's URL through
 * DecodeCodec.decodeCached.
 */
package org.koin.generated.DefaultKy;

import sid.sdk.core.global.models.StandName;

public abstract class DefaultUrlKt {
    public static final String defaultUrl = DecodeCodec.INSTANCE.decodeCached(StandName.PROM.getUrl());
}
