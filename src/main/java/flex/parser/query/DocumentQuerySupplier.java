/*
 * Stateless no-argument callback that returns whatever a static DocumentQuerySurrogate helper
 * produces on each call.
 */
package flex.parser.query;

public final class DocumentQuerySupplier implements Kn.a_2 {
    public DocumentQuerySupplier() {
    }

    @Override // Kn.a_2
    public final Object invoke() {
        return DocumentQuerySurrogate.$r8$lambda$1OQsDUxJqYO0_PxxwC8u59xd6Wc();
    }
}
