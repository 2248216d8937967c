/*
 * Bundles the analytics instance and the BIN info repository that CustomViewFactory passes to
 * every CardInputView it creates.
 */
package ui.cardinput;

import analytics.Analytics;

import app.bin.BinInfoRepository;

public final class CardInputDependencies {
    /**
     * Holds the Analytics instance despite its name.
     */
    public final Analytics config;
    /**
     * Holds the BinInfoRepository despite its name.
     */
    public final BinInfoRepository theme;

    public CardInputDependencies(Analytics analyticsConfig, BinInfoRepository binInfoRepository) {
        this.config = analyticsConfig;
        this.theme = binInfoRepository;
    }
}
