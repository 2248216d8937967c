/*
 * Carries an ActionDispatcher, a DocumentContext and the two document-edge sticky behaviours.
 * invoke() casts its argument to StickyEdge and forwards it, with all four stored values, to one
 * of two EvsanixSnippetFormatter callbacks picked by kind.
 */
package flex.section.evsanix;

import Kn.k_2;

import app.sticky.StickyEdge;

import flex.core.action.ActionDispatcher;
import flex.core.action.DocumentContext;
import flex.feature.snippet.behaviour.SnippetBehaviour;

public final class EvsanixSnippetCallbackFunction implements k_2 {
    public final int kind;
    public final ActionDispatcher dispatcher;
    public final DocumentContext context;
    public final SnippetBehaviour.StickyForDocumentStart start;
    public final SnippetBehaviour.StickyForDocumentEnd end;

    public EvsanixSnippetCallbackFunction(ActionDispatcher dispatcher, DocumentContext context,
            SnippetBehaviour.StickyForDocumentStart start, SnippetBehaviour.StickyForDocumentEnd end, int i) {
        this.kind = i;
        this.dispatcher = dispatcher;
        this.context = context;
        this.start = start;
        this.end = end;
    }

    @Override // Kn.k_2
    public final Object invoke(Object obj) {
        // The cast runs before the switch, so a wrong argument type throws ClassCastException
        // whatever the kind; a null passes the cast.
        StickyEdge edge = (StickyEdge) obj;
        switch (this.kind) {
            case 0:
                return EvsanixSnippetFormatter.$r8$lambda$uevxCuHNJSN11kOku9KNdUvHdz0(this.dispatcher, this.context, this.start, this.end, edge);
            // Reached for every kind except 0.
            default:
                return EvsanixSnippetFormatter.$r8$lambda$NCJuKHwQ25JlLlgNp1M42XyP1LQ(this.dispatcher, this.context, this.start, this.end, edge);
        }
    }
}
