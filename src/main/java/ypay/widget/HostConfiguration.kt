/*
 * Host-chosen button looks: theme, corner radius, outline flag and language.
 */
package ypay.widget

import app.config.Language
import app.config.Theme

data class HostConfiguration(
    val colorScheme: Theme,
    val cornerRadius: Float,
    val isOutline: Boolean,
    val locale: Language,
)
