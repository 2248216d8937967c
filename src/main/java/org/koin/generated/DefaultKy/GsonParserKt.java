/*
 * Keeps one shared Gson instance and two helpers that turn objects into JSON and back. On failure
 * the helpers return null instead of throwing, and log the type, the input and the cause under the
 * tag PARSER_CORE.
 */
package org.koin.generated.DefaultKy;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public abstract class GsonParserKt {
    public static final Gson gson;

    static {
        // Lenient parser that skips transient fields and those FieldSkipFilter names, both ways.
        FieldSkipFilter exclusionStrategy = new FieldSkipFilter();
        // Lenient strictness accepts JSON that strict parsing rejects, such as unquoted names.
        gson = new GsonBuilder()
                .setStrictness(Strictness.LENIENT)
                .excludeFieldsWithModifiers(128)
                .setExclusionStrategies(exclusionStrategy)
                .create();
    }

    /**
     * Every Throwable from toJson is caught, so callers see only a String or null and must check
     * for null.
     */
    public static final String serialize(Object obj, KClass kClass) {
        String str = null;
        Throwable cause = null;
        try {
            str = gson.toJson(obj);
        } catch (Throwable th) {
            cause = th;
        }
        // A null result with no exception still logs, with the cause printed as null.
        if (str == null) {
            Class type = JvmClassMappingKt.getJavaClass(kClass);
            Log.e("PARSER_CORE", "Gson couldn't serialize " + type + " - " + obj + " \nCause: " + cause);
        }
        return str;
    }

    public static final Object deserialize(final String str, KClass kClass) {
        // Null, empty or whitespace-only input returns null without logging; for example "  "
        // trims to "".
        if (str == null || str.trim().isEmpty()) {
            return null;
        }
        Object obj = null;
        Throwable cause = null;
        try {
            // The JSON text null makes fromJson return null with no exception, which is then
            // logged with a null cause.
            obj = gson.fromJson(str, JvmClassMappingKt.getJavaClass(kClass));
        } catch (Throwable th) {
            cause = th;
        }
        if (obj == null) {
            Class type = JvmClassMappingKt.getJavaClass(kClass);
            Log.e("PARSER_CORE", "Gson couldn't deserialize " + type + " - " + str + " \nCause: " + cause);
        }
        return obj;
    }
}
