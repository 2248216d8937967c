/*
 * Two match modes whose serializer is created lazily through LazyFactory.lazy and handed out by
 * getSerializer, which MatchModeCompanion unwraps with getValue.
 */
package app.webview3;

import app.util.LazyFactory;
import logging.LazySerializerFactory;

@qp.h_2
public enum MatchMode {
    CONTAINING,
    EXACT;

    public static final MatchModeCompanion Companion = new MatchModeCompanion();
    private static final wn.h_2 cachedSerializer =
            LazyFactory.lazy(wn.j_2.PUBLICATION, new LazySerializerFactory(15));

    public static final wn.h_2 getSerializer() {
        return cachedSerializer;
    }
}
