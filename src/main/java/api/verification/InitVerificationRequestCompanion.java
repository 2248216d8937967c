/*
 * Gives access to the generated serializer singleton for InitVerificationRequest.
 */
package api.verification;

import qp.b_2;

public final class InitVerificationRequestCompanion {
    public final b_2 serializer() {
        return InitVerificationRequestSerializer.INSTANCE;
    }
}
