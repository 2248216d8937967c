/*
 * Turns a map entry with a ValueNode value into a Pair of its key and the converted value.
 */
package app.map;

import functions.Function1;

import java.util.Map;

import model.ValueNode;

import stdlib.Pair;

public final class MapEntryTransform implements Function1 {
    @Override
    public final Object invoke(Object argument) {
        Map.Entry entry = (Map.Entry)argument;
        ValueNode value = (ValueNode)entry.getValue();
        Object obj = ValueConverter.INSTANCE.convert(value);
        // When the converter returns null, this yields null instead of a Pair.
        return obj == null ? null : new Pair(entry.getKey(), obj);
    }
}
