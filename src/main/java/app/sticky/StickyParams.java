package app.sticky;

import flex.section.evsanix.EvsanixSnippetBehaviourFunction;
import flex.section.evsanix.EvsanixSnippetCallbackFunction;

/**
 * topPredicate and bottomOffset are called with a StickyEdge. The first returns Boolean; the
 * second returns a dp Number that callers convert to pixels.
 */
public final class StickyParams {
    public final EvsanixSnippetBehaviourFunction bottomOffset;
    public final boolean bottom;
    public final EvsanixSnippetCallbackFunction bottomParams;
    public final boolean top;
    public final EvsanixSnippetCallbackFunction topParams;
    public final EvsanixSnippetBehaviourFunction topPredicate;

    public StickyParams(boolean top, boolean bottom, EvsanixSnippetCallbackFunction topParams, EvsanixSnippetCallbackFunction bottomParams, EvsanixSnippetBehaviourFunction topPredicate, EvsanixSnippetBehaviourFunction bottomOffset) {
        this.top = top;
        this.bottom = bottom;
        this.topParams = topParams;
        this.bottomParams = bottomParams;
        this.topPredicate = topPredicate;
        this.bottomOffset = bottomOffset;
    }
}
