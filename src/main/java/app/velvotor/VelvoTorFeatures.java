package app.velvotor;

import com.google.android.gms.common.Feature;

/**
 * Features of the app set ID API.
 */
public abstract class VelvoTorFeatures {
    public static final Feature velvoTorFeature =
            new Feature("app_set_id", 1L);

    public static final Feature[] velvoTorFeatures = {velvoTorFeature};
}
