/*
 * Maps each BannerLayout ordinal to a case number for switches: HERO to 1, LARGE to 2 and SLIM to
 * 3, with any other slot left at 0.
 */
package app.payment.ui;

import sizes.BannerLayout;

public abstract class CardSizeSwitchMap {
    public static final int[] $SwitchMap$app$payment$layout$CardSize;

    static {
        int[] map = new int[BannerLayout.values().length];
        // Each store has its own try, so a constant missing at run time leaves its slot at 0
        // instead of failing class initialization.
        try {
            map[BannerLayout.HERO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[BannerLayout.LARGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[BannerLayout.SLIM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$payment$layout$CardSize = map;
    }
}
