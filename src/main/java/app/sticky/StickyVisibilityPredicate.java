/*
 * Answers, for an adapter position, whether the item sticks in one of four senses chosen by kind.
 * Its StickyParamsProvider is looked up through the IntegerActionHandler in provider.state on
 * every call, and a missing provider or params gives false.
 */
package app.sticky;

import app.core.MixedHolder;

import flex.engine.section.IntegerActionHandler;

import functions.Function1;

public final class StickyVisibilityPredicate implements Function1 {
    public final int kind;
    public final MixedHolder provider;

    public StickyVisibilityPredicate(MixedHolder provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object obj) {
        StickyParams stickyParams;
        int i = this.kind;
        Integer num = (Integer) obj;
        // getClass() throws NullPointerException for a null position before any lookup.
        num.getClass();
        // Kind 0 reads the bottom flag, 2 the top flag, 1 asks topPredicate about END and any
        // other kind asks it about START.
        switch (i) {
            case 0:
                StickyParamsProvider bottomProvider = (StickyParamsProvider) ((IntegerActionHandler) this.provider.state).invoke(num);
                return Boolean.valueOf((bottomProvider == null || (stickyParams = bottomProvider.getStickyParams()) == null) ? false : stickyParams.bottom);
            case 1:
                StickyParamsProvider endProvider = (StickyParamsProvider) ((IntegerActionHandler) this.provider.state).invoke(num);
                // Kind 1 and the default pass a fixed edge to the same predicate, so one
                // StickyParams answers for both edges.
                return Boolean.valueOf((endProvider == null || (stickyParams = endProvider.getStickyParams()) == null) ? false : ((Boolean) stickyParams.topPredicate.invoke(StickyEdge.END)).booleanValue());
            case 2:
                StickyParamsProvider topProvider = (StickyParamsProvider) ((IntegerActionHandler) this.provider.state).invoke(num);
                return Boolean.valueOf((topProvider == null || (stickyParams = topProvider.getStickyParams()) == null) ? false : stickyParams.top);
            default:
                StickyParamsProvider startProvider = (StickyParamsProvider) ((IntegerActionHandler) this.provider.state).invoke(num);
                return Boolean.valueOf((startProvider == null || (stickyParams = startProvider.getStickyParams()) == null) ? false : ((Boolean) stickyParams.topPredicate.invoke(StickyEdge.START)).booleanValue());
        }
    }
}
