package jason.statham.utils

import jason.statham.interpreter.error.argumentError
import jason.statham.interpreter.error.syntaxError
import jason.statham.interpreter.expression.None

object CollectionUtils {

  fun getValueByKey(collection: Any, key: Any): Any {
    return when {
      collection is List<*> && key is Long -> {
        // toInt keeps only the low 32 bits, so the bounds check is made on the Long key
        // itself.
        val index = key.toInt()
        if (0L <= key && key < collection.size) {
          collection[index] as Any
        } else {
          throw argumentError("Index $key out of bounds (list size ${collection.size})")
        }
      }
      collection is Map<*, *> && key is String -> {
        // An absent key, or one mapped to null, yields None, never null.
        collection[key] ?: None
      }
      else -> {
        throw syntaxError("Keyed access to $collection by key $key is not defined")
      }
    }
  }

  fun setValueByKey(collection: Any, key: Any, value: Any) {
    when {
      collection is List<*> && key is Long -> {
        // An index outside the list lets the list's own exception propagate; a Long outside Int
        // range is clamped to -1 or Int.MAX_VALUE so it can't wrap into the list.
        val index = key.coerceIn(-1L, Int.MAX_VALUE.toLong()).toInt()
        (collection as MutableList<Any>)[index] = value
      }
      collection is MutableMap<*, *> && key is String -> {
        (collection as MutableMap<String, Any>)[key] = value
      }
      else -> {
        throw syntaxError("Keyed access to $collection by key $key is not defined")
      }
    }
  }

}
