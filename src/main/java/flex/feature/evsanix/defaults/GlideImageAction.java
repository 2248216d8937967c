/*
 * Forwards a two-argument call, together with the stored Uri, to one of two GlideDivImageLoader
 * routines. kind chooses both the routine and how the first argument is cast.
 */
package flex.feature.evsanix.defaults;

import Kn.n_2;

import android.graphics.Bitmap;
import android.net.Uri;

import com.yandex.div.core.images.BitmapSource;

public final class GlideImageAction implements n_2 {
    public final Uri uri;
    public final int kind;

    public GlideImageAction(Uri uri, int kind) {
        this.kind = kind;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object targetHolder, Object noop) {
        // A nonzero kind expects a Bitmap as the first argument, and kind 0 expects a p5.b_2. In
        // both cases the second argument must be a BitmapSource or null.
        if (kind != 0) {
            return GlideDivImageLoader.$r8$lambda$CVPh7HkYYcDD2DEyns0S73bvDFw(this.uri, (Bitmap) targetHolder, (BitmapSource) noop);
        } else {
            return GlideDivImageLoader.$r8$lambda$PthMdEXQzLN8Xf9AkWfXXuNNRKY(this.uri, (p5.b_2) targetHolder, (BitmapSource) noop);
        }
    }
}
