/*
 * Implements LoadReference so that cancelling hands the stored request builder and NoopTarget to
 * one of two GlideDivImageLoader routines, chosen by kind.
 */
package flex.feature.evsanix.defaults;

import com.bumptech.glide.p_2;
import com.yandex.div.core.images.LoadReference;

public final class GlideLoadReference implements LoadReference {
    public final p_2 requestBuilder;
    public final GlideDivImageLoader.NoopTarget target;
    public final int kind;

    public GlideLoadReference(p_2 requestBuilder, GlideDivImageLoader.NoopTarget target, int kind) {
        this.kind = kind;
        this.requestBuilder = requestBuilder;
        this.target = target;
    }

    @Override
    public final void cancel() {
        // Only kind 0 takes the second routine; every other value takes the first. Neither field
        // is cleared, so repeated cancel calls pass the same builder and target each time.
        if (kind != 0) {
            GlideDivImageLoader.$r8$lambda$xWnKdrRbvxXAUIKV1GU2wFjhLmU(this.requestBuilder, this.target);
        } else {
            GlideDivImageLoader.$r8$lambda$_eqm7iLrSlNBGMOzTG_GokE5EM4(this.requestBuilder, this.target);
        }
    }
}
