// Stand-in for DivKit's patch helper (not the real library): the members the app calls only.
package com.yandex.div.core.util

import com.yandex.div2.DivData
import com.yandex.div2.DivPatch
import org.json.JSONArray
import org.json.JSONObject

/**
 * This layout with [patch] applied: each change's `items` in place of the div whose `id` it names,
 * wherever that div stands in a container's `items`; null when the patch names no div of it.
 */
fun DivData.applyPatch(patch: DivPatch): DivData? {
    val changes = patch.json.optJSONArray("changes") ?: return null
    val byId = (0 until changes.length()).mapNotNull { changes.optJSONObject(it) }
        .associate { it.optString("id") to (it.optJSONArray("items") ?: JSONArray()) }
    val patched = JSONObject(json.toString())
    var applied = false
    fun patch(div: JSONObject) {
        val items = div.optJSONArray("items") ?: return
        val result = JSONArray()
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            val replacement = byId[item.optString("id").ifEmpty { null }]
            if (replacement != null) {
                applied = true
                for (j in 0 until replacement.length()) result.put(replacement.get(j))
            } else {
                patch(item)
                result.put(item)
            }
        }
        div.put("items", result)
    }
    val states = patched.optJSONArray("states") ?: return null
    for (i in 0 until states.length()) states.optJSONObject(i)?.optJSONObject("div")?.let { patch(it) }
    return if (applied) DivData(env, patched) else null
}
