/*
 * Maps each HttpMethod ordinal to a case number from 1 to 5 in declaration order, and
 * Request2.createBody switches on that number.
 */
package app.flow;

public abstract class HttpMethodSwitchMap {

    public static final int[] $SwitchMap$app$flow$HttpMethod;

    static {
        // The array is sized by values(), so every ordinal fits. A NoSuchFieldError is swallowed
        // and leaves that slot at 0, which createBody sends to its default branch.
        int[] iArr = new int[HttpMethod.values().length];
        try {
            iArr[HttpMethod.DELETE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[HttpMethod.GET.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[HttpMethod.PATCH.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[HttpMethod.POST.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            iArr[HttpMethod.PUT.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        $SwitchMap$app$flow$HttpMethod = iArr;
    }
}
