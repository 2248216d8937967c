package app.util

import app.settings2.QuickPaySessionHelper

/**
 * Finds the quick pay session helper that PayModule set up; throws until core initialize has
 * run with the quick pay module.
 */
internal object QuickPayLocator {
    fun get(): QuickPaySessionHelper = QuickPaySessionHelper.instance
        ?: throw IllegalStateException("YandexQuickPay must be initialized before use. Call initialize() first.")
}
