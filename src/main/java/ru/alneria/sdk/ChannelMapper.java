/*
 * Adapts a stored function and channel into a one-argument Kotlin function. The kind chosen at
 * construction picks the static handler: 0 uses MappingChannel, any other value uses
 * MappingStatefulChannel.
 */
package ru.alneria.sdk;

import kotlin.jvm.functions.Function1;

public final class ChannelMapper implements Function1 {
    public final Channel channel;
    public final Function1 function;
    public final int kind;

    public ChannelMapper(Function1 function, Channel channel, int kind) {
        this.kind = kind;
        this.function = function;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object obj) {
        // The channel is cast to the type that matches kind, so a mismatched pair throws
        // ClassCastException on the first call.
        switch (kind) {
            case 0:
                return MappingChannel.transformAndInvoke(function, (MappingChannel) channel, obj);
            default:
                return MappingStatefulChannel.transformAndInvoke(function, (MappingStatefulChannel) channel, obj);
        }
    }
}
