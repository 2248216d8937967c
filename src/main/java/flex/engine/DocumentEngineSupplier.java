/*
 * Binds a DocumentEngine to one of four DocumentEngine helpers picked by id. A no-argument
 * invoke() then runs that helper on the engine and returns its result.
 */
package flex.engine;

import Kn.a_2;

public final class DocumentEngineSupplier implements a_2 {
    public final int $r8$classId;
    public final DocumentEngine f$0;

    @Override
    public final Object invoke() {
        // Ids 0, 1 and 2 select their own helper; 3 and any other value use the last one.
        switch ($r8$classId) {
            case 0: return DocumentEngine.$r8$lambda$HqITkxynMOzHotrpstVjd1U8aJw(this.f$0);
            case 1: return DocumentEngine.$r8$lambda$mjtSsP0W5JIzQORbvmGokWIQFM8(this.f$0);
            case 2: return DocumentEngine.$r8$lambda$NeaXxbD60kVuittLZGEisnNffcg(this.f$0);
            default: return DocumentEngine.$r8$lambda$_YxIp2_vtlL0wmBwkylyRgFem24(this.f$0);
        }
    }

    public DocumentEngineSupplier(DocumentEngine documentEngine, int i) {
        this.$r8$classId = i;
        this.f$0 = documentEngine;
    }
}
