// Stand-in for DivKit's custom div (not the real library): a div of type "custom", its custom type
// and props as the layout gives them.
package com.yandex.div2

import org.json.JSONObject

class DivCustom(val json: JSONObject) {
    val customType: String get() = json.optString("custom_type")
    val customProps: JSONObject? get() = json.optJSONObject("custom_props")
}
