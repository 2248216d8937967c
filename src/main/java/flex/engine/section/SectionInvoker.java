/*
 * Captures a controller, a section id, a title and shared data. On invoke it passes all four to
 * one of two controller routines, chosen by kind.
 */
package flex.engine.section;

import Kn.a_2;

import flex.core.model.SharedData;

public final class SectionInvoker implements a_2 {
    public final SectionsContentController controller;
    public final String title;
    public final SharedData data;
    public final int kind;
    public final String sectionId;

    /**
     * The id comes before the title; both are Strings, so swapping them at a call site still
     * compiles.
     */
    public SectionInvoker(SectionsContentController controller, String sectionId, String title, SharedData data, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.sectionId = sectionId;
        this.title = title;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 selects the second routine; any other value selects the first.
        return kind != 0
                ? SectionsContentController.$r8$lambda$ZmvDBO9eEGw_dUwNm3v59en8QPg(this.controller, this.sectionId, this.title, this.data)
                : SectionsContentController.$r8$lambda$WjWEyVuosLMPQ_QtC2w8kOAgD7Q(this.controller, this.sectionId, this.title, this.data);
    }
}
