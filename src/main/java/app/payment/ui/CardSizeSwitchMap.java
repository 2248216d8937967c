package app.payment.ui;

import app.payment.layout.CardSize;

public abstract class CardSizeSwitchMap {
    public static final int[] $SwitchMap$app$payment$layout$CardSize;

    static {
        // Indexed by ordinal: HERO gives 1, LARGE 2 and SLIM 3. Any missing constant stays 0.
        int[] map = new int[CardSize.values().length];
        try {
            map[CardSize.HERO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CardSize.LARGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[CardSize.SLIM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$payment$layout$CardSize = map;
    }
}
