/*
 * Holds a Context and a kind code; invoke() passes the context to one of two
 * EvsanixScaffoldViewBinding callbacks and returns that callback's result.
 */
package flex.feature.evsanix.scaffold;

import android.content.Context;

public final class EvsanixScaffoldContextSupplier implements Kn.a_2 {
    public final int kind;
    public final Context context;

    public EvsanixScaffoldContextSupplier(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // Kn.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return EvsanixScaffoldViewBinding.$r8$lambda$nBxP83T4yIaY7Q3kyWAL3rtkYrA(this.context);
            // Every kind except 0 runs this second callback.
            default:
                return EvsanixScaffoldViewBinding.$r8$lambda$pgzU_sG3Nc26oJcJ6odG4hWnKWc(this.context);
        }
    }
}
