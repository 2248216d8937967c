package app.biometric;

import java.util.Set;

import network.TokenInfo;
import vp.E_2;
import vp.m;
import vp.n_2;
import vp.z_2;

public final class BiometricErrorChecker {

    /** Коды ошибок, требующих биометрии */
    public static final Set biometricErrorCodes;

    /**
     * Returns false for null json, a missing or non-primitive key, or an unlisted value.
     */
    public static boolean hasErrorCode(z_2 json, String input) {
        m jsonElement;
        if (json != null) {
            jsonElement = (m) json.get(input);
        } else {
            jsonElement = null;
        }

        if (!(jsonElement instanceof E_2))
            jsonElement = null;
        E_2 ePrimitive = (E_2) jsonElement;

        String content;
        if (ePrimitive != null) {
            content = n_2.f(ePrimitive);
        } else {
            content = null;
        }

        if (content != null) {
            return biometricErrorCodes.contains(content);
        }

        return false;
    }

    /**
     * Ошибка 403, код которой в "code" или в "params.error_code" требует биометрии
     */
    public static boolean isBiometricError(Throwable error) {
        z_2 json;

        // Only a 403 TokenInfo with a body is inspected, and every other error yields false.
        if ((!(error instanceof TokenInfo)
                || ((TokenInfo) error).statusCode != 403
                || (json = ((TokenInfo) error).body) == null)) {
            return false;
        }

        if (hasErrorCode(json, "code"))
            return true;
        // A params value that is not an object becomes null, which hasErrorCode treats as no
        // match.
        Object jsonElement = json.get("params");
        if (!(jsonElement instanceof z_2))
            jsonElement = null;
        if (hasErrorCode((z_2) jsonElement, "error_code"))
            return true;

        return false;
    }

    static {
        // Both spellings count, and matching is exact and case-sensitive.
        biometricErrorCodes = xn.m.V(new String[]{"BIOMETRIC_REQUIRED", "BIOMETRY_REQUIRED"});
    }
}
