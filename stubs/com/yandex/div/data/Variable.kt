// Stand-in for DivKit's variables (not the real library): a name and a value that can be set.
package com.yandex.div.data

sealed class Variable(val name: String) {
    abstract fun getValue(): Any

    class StringVariable(name: String, private var value: String) : Variable(name) {
        override fun getValue(): Any = value
        fun set(newValue: String) { value = newValue }
    }

    class BooleanVariable(name: String, private var value: Boolean) : Variable(name) {
        override fun getValue(): Any = value
        fun set(newValue: Boolean) { value = newValue }
    }

    class DoubleVariable(name: String, private var value: Double) : Variable(name) {
        override fun getValue(): Any = value
        fun set(newValue: Double) { value = newValue }
    }
}
