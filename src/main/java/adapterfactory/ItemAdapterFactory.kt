package adapterfactory

import kotlin.reflect.KClass
import ui.recycler.ViewTypeDelegate

/** Makes the item adapter that draws items of a class (null: none here). Also `factory.ItemAdapterFactory`. */
fun interface ItemAdapterFactory {
    fun createItemAdapter(type: KClass<*>): ViewTypeDelegate<*, *>?
}
