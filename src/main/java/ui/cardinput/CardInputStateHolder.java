/*
 * Process-wide holder for the last CardInputState.
 */
package ui.cardinput;

import card.input.CardInputState;

public final class CardInputStateHolder {
    /**
     * Volatile, so a write made on one thread is seen by reads on other threads.
     */
    public static volatile CardInputState cachedState;
    public static final CardInputStateHolder INSTANCE = new CardInputStateHolder();
}
