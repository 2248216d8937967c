/*
 * Takes a StickyEdge and hands it to one of two EvsanixSnippetFormatter callbacks chosen by kind,
 * together with the stored document-start and document-end sticky behaviours.
 */
package flex.section.evsanix;

import Kn.k_2;

import app.sticky.StickyEdge;

import flex.feature.snippet.behaviour.SnippetBehaviour;

public final class EvsanixSnippetBehaviourFunction implements k_2 {
    public final int kind;
    public final SnippetBehaviour.StickyForDocumentStart start;
    public final SnippetBehaviour.StickyForDocumentEnd end;

    public EvsanixSnippetBehaviourFunction(SnippetBehaviour.StickyForDocumentStart start,
            SnippetBehaviour.StickyForDocumentEnd end, int i) {
        this.kind = i;
        this.start = start;
        this.end = end;
    }

    @Override // Kn.k_2
    public final Object invoke(Object obj) {
        // The cast runs before the switch, so an argument that is not a StickyEdge fails whatever
        // the kind.
        StickyEdge edge = (StickyEdge) obj;
        switch (this.kind) {
            case 0:
                return EvsanixSnippetFormatter.$r8$lambda$N2WCraTB02cGivTRTCTnq4duiKQ(this.start, this.end, edge);
            // Every kind except 0 runs this callback.
            default:
                return EvsanixSnippetFormatter.$r8$lambda$rYghRLbZPJfPMg35UQ1zxYzjV6w(this.start, this.end, edge);
        }
    }
}
