package app.wrapper;

public final class WrapperCompanion {
    /**
     * Hands out the shared INSTANCE rather than building a serializer per call.
     */
    public final qp.b_2 serializer() {
        return WrapperSerializer.INSTANCE;
    }
}
