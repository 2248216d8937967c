package app.caretview

import android.content.Context
import android.view.View
import app.caretview.props.CaretViewCustomProps

/** A text caret: a bar in its props' color (the factory sets it as the background). */
class CaretView(context: Context, val props: CaretViewCustomProps?) : View(context)
