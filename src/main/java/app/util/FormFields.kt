package app.util

import okhttp3.FormBody

/** Adds one field to a form body. */
object FormFields {
    fun add(builder: FormBody.Builder, name: String, value: String) {
        builder.add(name, value)
    }
}
