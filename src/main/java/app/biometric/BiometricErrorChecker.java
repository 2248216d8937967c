/*
 * Decides whether a thrown error is a 403 response whose JSON body marks biometric authentication
 * as required. It checks the string in a top-level "code" field first, then the one in
 * "params.error_code", against a fixed code set.
 */
package app.biometric;

import java.util.Set;

import network.TokenInfo;
import kotlin.collections.ArraysKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class BiometricErrorChecker {

    /** Коды ошибок, требующих биометрии */
    public static final Set biometricErrorCodes;

    /**
     * Returns true only when json maps input to a primitive whose non-null content is in the set;
     * a null json, a missing key, an object or array value, or JSON null all give false.
     */
    public static boolean hasErrorCode(JsonObject json, String input) {
        JsonElement jsonElement;
        if (json != null) {
            jsonElement = (JsonElement) json.get(input);
        } else {
            jsonElement = null;
        }

        if (!(jsonElement instanceof JsonPrimitive))
            jsonElement = null;
        JsonPrimitive ePrimitive = (JsonPrimitive) jsonElement;

        String content;
        if (ePrimitive != null) {
            content = JsonElementKt.getContentOrNull(ePrimitive);
        } else {
            content = null;
        }

        if (content != null) {
            // Matching is exact and case-sensitive: "BIOMETRY_REQUIRED" matches,
            // "biometry_required" does not, and a numeric 403 becomes "403", which is not in the
            // set.
            return biometricErrorCodes.contains(content);
        }

        return false;
    }

    /**
     * Ошибка 403, код которой в "code" или в "params.error_code" требует биометрии
     */
    public static boolean isBiometricError(Throwable error) {
        JsonObject json;

        if ((!(error instanceof TokenInfo)
                || ((TokenInfo) error).statusCode != 403
                || (json = ((TokenInfo) error).body) == null)) {
            return false;
        }

        if (hasErrorCode(json, "code"))
            return true;
        // A "params" value that is not an object becomes null, and hasErrorCode answers null with
        // false.
        Object jsonElement = json.get("params");
        if (!(jsonElement instanceof JsonObject))
            jsonElement = null;
        if (hasErrorCode((JsonObject) jsonElement, "error_code"))
            return true;

        return false;
    }

    static {
        biometricErrorCodes = ArraysKt.toSet(new String[]{"BIOMETRIC_REQUIRED", "BIOMETRY_REQUIRED"});
    }
}
