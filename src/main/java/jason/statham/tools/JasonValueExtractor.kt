/*
 * Converts a JasonValue to plain data by delegating to extract on its content.
 */
package jason.statham.tools

import jason.statham.model.JasonValue

fun JasonValue.extract(): Any? = content.extract()
