/*
 * Holds a MapiParser, headers, an InputStream and the MapiRequestDetails of the request, then
 * forwards all four from a no-argument invoke(). The id picks the helper: 0 goes to
 * withMetadataFromHeaders, anything else to withVelocityMonitoring.
 */
package flex.core.loader.network;

import Kn.a_2;

import java.io.InputStream;
import java.util.Map;

import mapi.MapiParser;

import network.mapi.model.MapiRequestDetails;

public final class MapiMetadataSupplier implements a_2 {
    public final int $r8$classId;
    public final MapiParser f$0;
    public final Map f$1;
    public final InputStream f$2;
    public final MapiRequestDetails f$3;

    public MapiMetadataSupplier(MapiParser parser, Map headers, InputStream inputStream, MapiRequestDetails request, int i) {
        this.$r8$classId = i;
        this.f$0 = parser;
        this.f$1 = headers;
        this.f$2 = inputStream;
        this.f$3 = request;
    }

    /**
     * The captured values are used only here. Repeated calls hand the same instances to the chosen
     * helper each time, and the helper's result is returned as Object.
     */
    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return MapiExtensionsKt$withMetadataFromHeaders$1.$r8$lambda$35ipvuEkbnTOU7VDPQSbz_0SSH0(this.f$0, this.f$1, this.f$2, this.f$3);
            default:
                return MapiExtensionsKt$withVelocityMonitoring$1.$r8$lambda$N3KupBXt0U8V31FbnFTNNPCLb2M(this.f$0, this.f$1, this.f$2, this.f$3);
        }
    }
}
