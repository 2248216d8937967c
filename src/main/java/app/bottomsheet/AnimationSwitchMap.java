/*
 * Builds three lookup tables once at class load. Each table turns an enum ordinal into a dense
 * switch case number: Theme DARK, LIGHT and SYSTEM map to 1 to 3, enter animations FadeIn, SlideUp
 * and None map to 1 to 3, and exit animations FadeOut, SlideDown and None map to 1 to 3.
 */
package app.bottomsheet;

import com.yandex.fintechsdk.features.bdui.bottomsheet.api.FlexScreenType;

public abstract class AnimationSwitchMap {
    public static final int[] $SwitchMap$app$analytics$Theme;
    public static final int[] $SwitchMap$com$yandex$fintechsdk$features$bdui$bottomsheet$api$FlexScreenType$AnimationType$Enter;
    public static final int[] $SwitchMap$com$yandex$fintechsdk$features$bdui$bottomsheet$api$FlexScreenType$AnimationType$Exit;

    static {
        // The array is sized from values(), so every ordinal has a slot, and a constant not listed
        // below keeps the default 0.
        int[] iArr = new int[app.config.Theme.values().length];
        // Each assignment sits in its own try. If a constant is missing at run time,
        // NoSuchFieldError is swallowed, that slot stays 0 and the rest of the table is still
        // built, so a switch on that constant matches no numbered case.
        try {
            iArr[app.config.Theme.DARK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[app.config.Theme.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[app.config.Theme.SYSTEM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$analytics$Theme = iArr;
        // Built the same way as the theme table. For example, SlideUp maps to 2 whatever its
        // ordinal is.
        int[] enterArr = new int[FlexScreenType.AnimationType.Enter.values().length];
        try {
            enterArr[FlexScreenType.AnimationType.Enter.FadeIn.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            enterArr[FlexScreenType.AnimationType.Enter.SlideUp.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            enterArr[FlexScreenType.AnimationType.Enter.None.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$yandex$fintechsdk$features$bdui$bottomsheet$api$FlexScreenType$AnimationType$Enter = enterArr;
        // Exit animations follow the same scheme, so FadeOut, SlideDown and None give 1, 2 and 3.
        int[] exitArr = new int[FlexScreenType.AnimationType.Exit.values().length];
        try {
            exitArr[FlexScreenType.AnimationType.Exit.FadeOut.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            exitArr[FlexScreenType.AnimationType.Exit.SlideDown.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            exitArr[FlexScreenType.AnimationType.Exit.None.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$yandex$fintechsdk$features$bdui$bottomsheet$api$FlexScreenType$AnimationType$Exit = exitArr;
    }
}
