package app.loaderview;

import qp.KSerializer;

public final class SerializerCompanion {
    /**
     * Every call returns the same shared LoaderViewSerializer instance.
     */
    public final KSerializer serializer() {
        return LoaderViewSerializer.INSTANCE;
    }
}
