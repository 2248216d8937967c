package ypay.widget

import ypay.common.Language
import ypay.common.Theme

/**
 * Host-supplied appearance: scheme, corner radius for gradient layers, outline flag, and logo
 * locale.
 */
data class HostConfiguration(
    val colorScheme: Theme,
    val cornerRadius: Float,
    val isOutline: Boolean,
    val locale: Language,
)
