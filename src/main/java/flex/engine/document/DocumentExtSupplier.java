/*
 * Gives no-argument access to a fixed set of document, section and Evsanix helpers through one
 * class. The id stored at construction selects the target. Targets fall into groups: the
 * DocumentExtKt helpers, section operations and patch parameters, the rendering metrics feature,
 * the SectionContentSurrogate family, the Evsanix template parsing and storage members, and the
 * scaffold members. invoke() returns the selected helper's result as a plain Object, so the caller
 * must know which type its id produces. Nothing is cached, so each call runs the target again.
 */
package flex.engine.document;

import flex.engine.section.SectionOperation;
import flex.engine.section.SectionPatchParams;
import flex.engine.section.SectionRenderingMetricsFeature;
import flex.engine.section.parser.content.SectionContentSurrogate;
import flex.extension.evsanix.EvsanixTemplatesSharedDataParser;
import flex.extension.evsanix.EvsanixTemplatesStorage;
import flex.extension.evsanix.SkipExistingTemplatesDecodingFeature;
import flex.feature.evsanix.scaffold.EvsaNixScaffoldPadding;
import flex.feature.evsanix.scaffold.EvsanixScaffold;

import Kn.a_2;

public final class DocumentExtSupplier implements a_2 {
    /**
     * Final and set only by the constructor, so one instance keeps dispatching to the same target
     * for its whole life.
     */
    public final int $r8$classId;

    @Override
    public final Object invoke() {
        // Ids 0 to 28 map one to one onto the cases; 29 and any out-of-range id, negatives
        // included, reach the final EvsanixScaffold target. Renumbering therefore shifts the target
        // for every existing caller.
        switch (this.$r8$classId) {
            // Ids 0 and 1 both use DocumentExtKt helpers in this package.
            case 0: return flex.engine.document.DocumentExtKt.$r8$lambda$vlgUagJRpxu8v6bPpOP7tReyNuk();
            case 1: return flex.engine.document.DocumentExtKt.$r8$lambda$w1vWzv4TvPHzDX5ZU_S3FvJctTg();
            // Ids 2 to 4 cover SectionOperation itself and its ReloadSectionsOperation and
            // UpdateSectionsOperation members.
            case 2: return SectionOperation.$r8$lambda$N_pF_WHGVFYxM1A34mSV420lzRY();
            case 3: return SectionOperation.ReloadSectionsOperation.$r8$lambda$vYOyTf_2ste5ouEHTFsIXJp0lKA();
            case 4: return SectionOperation.UpdateSectionsOperation.$r8$lambda$McBxh5aBF7krxexafbWPx565P2M();
            // Ids 5 and 6 reach SectionPatchParams and the Companion of
            // SectionRenderingMetricsFeature.
            case 5: return SectionPatchParams.$r8$lambda$3VxGTHsUKdI9H1OWex3Cf_p9uHU();
            case 6: return SectionRenderingMetricsFeature.Companion.$r8$lambda$kO1dkpMMAQ1NDW3WwslrQaaIaoQ();
            // Id 7 uses SectionContentSurrogate directly, while ids 8 to 19 use its nested
            // Actions, Animations, LoadingSettings and Paddings types.
            case 7: return SectionContentSurrogate.$r8$lambda$w99KLLCMennYw0XRZUCs95S9cyM();
            // Ids 8 to 14 are seven separate Actions helpers. Adding one in the middle would move
            // every later id.
            case 8: return SectionContentSurrogate.Actions.$r8$lambda$wxN8rpdsOTN_3tFn7Fjj9eIeyQ0();
            case 9: return SectionContentSurrogate.Actions.$r8$lambda$dKu7akCuj2kHVlJnZQP7CFRJWBw();
            case 10: return SectionContentSurrogate.Actions.$r8$lambda$BDNdvp_uvlH_B13mHzHB4XPoO8w();
            case 11: return SectionContentSurrogate.Actions.$r8$lambda$8GMkFJKe1noWpdln_nZyLT9il38();
            case 12: return SectionContentSurrogate.Actions.$r8$lambda$Fq3FvQSzFfsdCPJSDy_gN81gK3g();
            case 13: return SectionContentSurrogate.Actions.$r8$lambda$0wO330vb_ARavGI0jSN4Sarpus4();
            case 14: return SectionContentSurrogate.Actions.$r8$lambda$mh5EplQjvnHWu1YoxSACrYUH0RY();
            // Cases 15 and 16 both target SectionContentSurrogate.Animations, and cases 25 to 29
            // all target EvsanixScaffold; these ids differ only in which member runs.
            case 15: return SectionContentSurrogate.Animations.$r8$lambda$SlIoRxMCUFZ0mnqmjjYekyAPr5o();
            case 16: return SectionContentSurrogate.Animations.$r8$lambda$XvtCVj3Kba8EyaENfQ432Vb4V1w();
            // LoadingSettings takes ids 17 and 18, and Paddings takes only 19.
            case 17: return SectionContentSurrogate.LoadingSettings.$r8$lambda$FQY8ItUB4g_sjpUkqekk727ohVk();
            case 18: return SectionContentSurrogate.LoadingSettings.$r8$lambda$_jX4c0VejWHgpIHL0imASzqGMZI();
            case 19: return SectionContentSurrogate.Paddings.$r8$lambda$c05Qqr_shcByoiGwkuGDJcMJnWc();
            // Ids 20 to 22 cover Evsanix template parsing, storage and the
            // SkipExistingTemplatesDecodingFeature companion.
            case 20: return EvsanixTemplatesSharedDataParser.$r8$lambda$_QPdBLMPGALDw3dZWoQ_y7_8cBo();
            case 21: return EvsanixTemplatesStorage.$r8$lambda$69rAhBS4O1lDzHIhQVqi4gxubKw();
            case 22: return SkipExistingTemplatesDecodingFeature.Companion.$r8$lambda$RG7oD_oG3HbaNGhb9g_ldYSZ0Uw();
            // Animations is written fully qualified because SectionContentSurrogate.Animations,
            // above, shares the simple name.
            case 23: return flex.feature.evsanix.scaffold.Animations.$r8$lambda$JB_P5AU2NDXFqETJm_UzM6YS_kU();
            // Id 24 uses EvsaNixScaffoldPadding, a separate class from the EvsanixScaffold used by
            // the remaining ids.
            case 24: return EvsaNixScaffoldPadding.$r8$lambda$vFEWGW3cCwy8klbFKPgu1PEl_Wo();
            case 25: return EvsanixScaffold.$r8$lambda$CUX9VYBOGbr8TigfXcLGJUXlqyU();
            case 26: return EvsanixScaffold.$r8$lambda$Aak4W8zPo8aflB5PULaXUIMj_50();
            case 27: return EvsanixScaffold.$r8$lambda$UVQpMt4n574R_Fzg_ixGiLvuIHQ();
            case 28: return EvsanixScaffold.$r8$lambda$lO5yVwrond121vouZW45smKuXKM();
            default: return EvsanixScaffold.$r8$lambda$v6q17WTimB1FRGFKGvuRN99jUoU();
        }
    }

    /**
     * Any int is accepted here with no range check; an id outside 0 to 28 selects the default case
     * without error.
     */
    public DocumentExtSupplier(int i) {
        this.$r8$classId = i;
    }
}
