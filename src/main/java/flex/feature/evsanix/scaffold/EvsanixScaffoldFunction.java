/*
 * Adapts one-argument calls onto EvsanixScaffoldController callbacks, with the kind code choosing
 * both the callback and how the untyped target and argument are cast. Kinds 0 and 1 take an
 * Integer, 2 and 3 take a Dimension, and the rest take a Div2View with a SimpleEvsanixVo target.
 */
package flex.feature.evsanix.scaffold;

import Kn.k_2;

import com.yandex.div.core.view2.Div2View;

import flex.section.evsanix.SimpleEvsanixVo;
import flex.utils.android.Dimension;

public final class EvsanixScaffoldFunction implements k_2 {
    public final int kind;
    /**
     * Declared as Object because its class depends on kind: a controller for kinds 0 to 3 and a
     * SimpleEvsanixVo otherwise.
     */
    public final Object target;

    public EvsanixScaffoldFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // Kn.k_2
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Unboxing throws NullPointerException when the argument is null.
                int intValue = ((Integer) obj).intValue();
                return EvsanixScaffoldController.$r8$lambda$_gNoGuaR_NYqBuwpGoMO6LwJB6k((EvsanixScaffoldController) this.target, intValue);
            case 1:
                int intValue2 = ((Integer) obj).intValue();
                return EvsanixScaffoldController.$r8$lambda$7bsZ9bZNvdxLJtmaZCf1dAQplIQ((EvsanixScaffoldController) this.target, intValue2);
            case 2:
                return EvsanixScaffoldController.$r8$lambda$0e3beA0JQ44bogPGZqG3nl6QqKM((EvsanixScaffoldController) this.target, (Dimension) obj);
            case 3:
                return EvsanixScaffoldController.$r8$lambda$pJHJPplVQC1fuIO0IawtEbuSIlo((EvsanixScaffoldController) this.target, (Dimension) obj);
            // Any kind other than 0 to 3 lands here and casts target to SimpleEvsanixVo.
            default:
                return EvsanixScaffoldController.$r8$lambda$R54pXjUOA1iL8abhsKDN_z_SMYM((SimpleEvsanixVo) this.target, (Div2View) obj);
        }
    }
}
