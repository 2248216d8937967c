package flex.engine.section.debug

import adapterfactory.ItemAdapterFactory

/**
 * При включённой отладке отдаёт адаптер для DebugSectionItem, остальные типы передаёт исходной фабрике
 */
fun enhanceItemAdapterFactory(factory: ItemAdapterFactory, isDebug: Boolean): ItemAdapterFactory {
    // With debug off, the factory comes back unchanged, and DebugSectionItem gets no adapter
    // unless that factory provides one.
    if (isDebug) {
        return ItemAdapterFactory { type ->
            if (type == DebugSectionItem::class) {
                DebugSectionItemAdapter
            } else {
                factory.createItemAdapter(type)
            }
        }
    }
    return factory
}
