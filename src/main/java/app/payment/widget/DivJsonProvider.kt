package app.payment.widget

import org.json.JSONObject

/** Supplies the div JSON the payment methods widget is built from. */
fun interface DivJsonProvider {
    suspend fun getDivJson(): Result<JSONObject>
}
