/*
 * One-argument Kotlin function bound to a MappingStatefulChannel2 and a function. Kind 0 sends the
 * argument to onSource1Update and any other kind sends it to onSource2Update. The handler's return
 * value is passed back to the caller.
 */
package ru.alneria.sdk;

import kotlin.jvm.functions.Function1;

public final class StatefulChannelMapper implements Function1 {
    public final MappingStatefulChannel2 channel;
    public final Function1 function;
    public final int kind;

    public StatefulChannelMapper(Function1 function, MappingStatefulChannel2 channel, int kind) {
        this.kind = kind;
        this.function = function;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return MappingStatefulChannel2.onSource1Update(function, channel, obj);
            default:
                return MappingStatefulChannel2.onSource2Update(function, channel, obj);
        }
    }
}
