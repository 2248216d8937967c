/*
 * Combines Android dead keys with the character that follows. state holds the pending accent,
 * where 0 means none. The same value also indexes StateHolder.values for property reads.
 */
package unnamed

import android.content.Context
import android.view.KeyCharacterMap
import delegate.ReadOnlyDelegate
import holder.StateHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class DeadKeyComposer : ReadOnlyProperty<StateHolder, Any?>, ReadOnlyDelegate {
    var state: Int = 0

    constructor(i: Int) {
        this.state = when (i) {
            5 -> 0
            else -> 3
        }
    }

    constructor() {
    }

    override fun resolveIndex(context: Context, text: String, flag: Boolean): Int {
        return 0
    }

    override fun currentState(context: Context, text: String): Int {
        return state
    }

    override fun getValue(thisRef: StateHolder, property: KProperty<*>): Any? {
        // Reads the holder's values entry at the current state index.
        return thisRef.values[state]
    }

    // A set high bit marks a dead key that is combined with the next character.
    fun composeDeadKey(i: Int): Char? {
        var c = i.toChar()
        // With the high bit set, the key is a dead key. Its code is kept as pending, or combined
        // with an accent already pending through getDeadChar.
        if ((Int.MIN_VALUE and i) != 0) {
            val i1 = i and 0x7fffffff
            val a1 = state
            if (a1 != 0) {
                this.state = KeyCharacterMap.getDeadChar(a1, i1)
            } else {
                this.state = i1
            }
        } else {
            // For a plain character after a pending accent, the combined character replaces it
            // when getDeadChar returns a positive value. The pending state is cleared either way.
            val a1 = state
            if (a1 != 0) {
                val deadChar = KeyCharacterMap.getDeadChar(a1, i)
                if (deadChar > 0) {
                    c = deadChar.toChar()
                }
                this.state = 0
            }
        }
        return c
    }

    constructor(i: Int, z: Boolean) {
        this.state = i
    }
}
