package org.koin.generated.DefaultKy;

import O6.H5_2;
import O6.p7_2;

import Rn.d_2;

import cp.m;

import java.util.ArrayList;
import java.util.Objects;

import p8.B_2;
import p8.o_2;
import p8.p_2;

import r8.h_2;

import wn.n_2;

public abstract class GsonParserKt {
    public static final o_2 gson;

    static {
        // Lenient parser with one added FieldSkipFilter, applied to both serialization and
        // deserialization.
        p_2 builder = new p_2();
        B_2 strictness = B_2.LENIENT;
        Objects.requireNonNull(strictness);
        builder.k = strictness;
        // 128 is the transient modifier: only transient fields are skipped by modifier
        h_2 excluder = builder.a.clone();
        excluder.a = 128;
        builder.a = excluder;
        // The excluder is cloned and both strategy lists are copied before adding the filter, so
        // the previous excluder instance is left unchanged.
        FieldSkipFilter exclusionStrategy = new FieldSkipFilter();
        h_2 current = builder.a;
        h_2 updated = current.clone();
        ArrayList serializationStrategies = new ArrayList<>(current.b);
        updated.b = serializationStrategies;
        serializationStrategies.add(exclusionStrategy);
        ArrayList deserializationStrategies = new ArrayList<>(current.c);
        updated.c = deserializationStrategies;
        deserializationStrategies.add(exclusionStrategy);
        builder.a = updated;
        gson = builder.a();
    }

    /**
     * Never throws. On an exception or a null result it logs the type and the object, and returns
     * null.
     */
    public static final String serialize(Object obj, d_2 kClass) {
        Object result;
        try {
            result = gson.g(obj);
        } catch (Throwable th) {
            result = p7_2.f(th);
        }
        boolean failed = result instanceof n_2;
        String str = (String) (failed ? null : result);
        if (failed || str == null) {
            Class type = H5_2.b(kClass);
            Throwable cause = wn.o_2.a(result);
            CoreLogger.log(12, "PARSER_CORE", "Gson couldn't serialize " + type + " - " + obj + " \nCause: " + cause);
        }
        return str;
    }

    public static final Object deserialize(final String str, d_2 kClass) {
        // Input accepted by m.F returns null at once, with no log entry.
        if (m.F(str)) {
            return null;
        }
        Object result;
        try {
            result = gson.b(H5_2.b(kClass), str);
        } catch (Throwable th) {
            result = p7_2.f(th);
        }
        boolean failed = result instanceof n_2;
        Object obj = failed ? null : result;
        // A parse that succeeds but yields null is logged the same way as an exception.
        if (failed || obj == null) {
            Class type = H5_2.b(kClass);
            Throwable cause = wn.o_2.a(result);
            CoreLogger.log(12, "PARSER_CORE", "Gson couldn't deserialize " + type + " - " + str + " \nCause: " + cause);
        }
        return obj;
    }
}
