package app.webview3;

import app.util.LazyFactory;
import logging.LazySerializerFactory;

@qp.h_2
public enum OpenTarget {
    BROWSER,
    INPLACE,
    SYSTEM_TAB;

    public static final OpenTargetCompanion Companion = new OpenTargetCompanion();
    /**
     * Built through LazyFactory with LazySerializerFactory(11); MatchMode passes 15 instead.
     */
    private static final wn.h_2 cachedSerializer =
            LazyFactory.lazy(wn.j_2.PUBLICATION, new LazySerializerFactory(11));

    public static final wn.h_2 getSerializer() {
        return cachedSerializer;
    }
}
