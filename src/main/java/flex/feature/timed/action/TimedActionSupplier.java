/*
 * Holds a TimedActionHandlerModule and a kind code; each invoke() runs the module callback that
 * kind selects and returns what it produces.
 */
package flex.feature.timed.action;

public final class TimedActionSupplier implements Kn.a_2 {
    public final int kind;
    public final TimedActionHandlerModule module;

    public TimedActionSupplier(TimedActionHandlerModule timedActionHandlerModule, int i) {
        this.kind = i;
        this.module = timedActionHandlerModule;
    }

    @Override // Kn.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return TimedActionHandlerModule.$r8$lambda$9vi7mxoRTE5KMeKe7O4UR5ecCFY(this.module);
            case 1:
                return TimedActionHandlerModule.$r8$lambda$oy9k4Ss9ixU0fcleLi7_58ux_3g(this.module);
            // Kind 2 and any value other than 0 or 1 end up here.
            default:
                return TimedActionHandlerModule.$r8$lambda$XJfjmkiVx7USZ3J59WHb5ewsqas(this.module);
        }
    }
}
