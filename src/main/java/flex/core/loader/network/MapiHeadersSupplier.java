/*
 * Holds a MapiParser, a header map and an InputStream until a later no-argument invoke() passes
 * all three to a helper. Id 0 routes them to the withMetadataFromHeaders helper, and any other id
 * to the withVelocityMonitoring one.
 */
package flex.core.loader.network;

import Kn.a_2;

import java.io.InputStream;
import java.util.Map;

import mapi.MapiParser;

public final class MapiHeadersSupplier implements a_2 {
    public final int $r8$classId;
    public final MapiParser f$0;
    public final Map f$1;
    public final InputStream f$2;

    public MapiHeadersSupplier(MapiParser parser, Map headers, InputStream inputStream, int i) {
        this.$r8$classId = i;
        this.f$0 = parser;
        this.f$1 = headers;
        this.f$2 = inputStream;
    }

    /**
     * Every call passes the same three stored instances again; nothing is read or cached at
     * construction.
     */
    @Override
    public final Object invoke() {
        switch ($r8$classId) {
            case 0:
                return MapiExtensionsKt$withMetadataFromHeaders$1.$r8$lambda$IYe66NB5URQSG_4bYG1coWJ7xgA(this.f$0, this.f$1, this.f$2);
            default:
                return MapiExtensionsKt$withVelocityMonitoring$1.$r8$lambda$RJCpycAvSttUFKvl3UQdI1xW6RU(this.f$0, this.f$1, this.f$2);
        }
    }
}
