package app.caretview.props

import kotlinx.serialization.Serializable

/** The caret div's props: its color (an expression or a literal "#RRGGBB"). */
@Serializable
data class CaretViewCustomProps(val color: String)
