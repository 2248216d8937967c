package eltevik.serialization

import O6.j6_2
import qp.b_2
import qp.m
import sp.g_2
import tp.c_2
import tp.d_2
import up.E_2
import up.S_2
import up.g0_2
import up.t0_2

/**
 * Indices 0..3 follow the element order registered on the descriptor below; deserialize and
 * serialize rely on the same numbering.
 */
internal object OfflineTicketsResponseSerializer :
    E_2<OfflineTicketsResponse> {

    override val descriptor: g_2 =
        g0_2(
            "com.yandex.fintechsdk.data.auth.impl.internal.dpop.datasources.network.requesters.eltevik.response.GenerateOfflineTicketsResponse",
            this,
            4,
        ).apply {
            // Registration order fixes the element indices, so inserting or reordering names here
            // shifts every index used below.
            k("pay_tickets", false)
            k("signed_ttl", false)
            k("ttl", false)
            k("qr_template", true)
        }

    override fun childSerializers(): Array<b_2<*>> {
        return arrayOf(
            OfflineTicketsResponse.childSerializers[0].value,
            S_2.a,
            S_2.a,
            j6_2.c(t0_2.a),
        )
    }

    override fun deserialize(decoder: c_2): OfflineTicketsResponse {
        val cdesc = descriptor
        val cdec = decoder.d(cdesc)
        val ctypParams = OfflineTicketsResponse.childSerializers
        // One bit per decoded field; the constructor checks the required ones.
        var seenMask = 0
        var payTickets: Any? = null
        var signedTtl = 0L
        var ttl = 0L
        var qrTemplate: Any? = null
        // Reads element indices until -1; an index outside 0..3 throws m.
        loop@ while (true) {
            when (val index = cdec.e(cdesc)) {
                -1 -> break@loop
                0 -> {
                    payTickets = cdec.y(cdesc, 0, ctypParams[0].value, payTickets)
                    seenMask = seenMask or 1
                }
                1 -> {
                    signedTtl = cdec.w(cdesc, 1)
                    seenMask = seenMask or 2
                }
                2 -> {
                    ttl = cdec.w(cdesc, 2)
                    seenMask = seenMask or 4
                }
                3 -> {
                    qrTemplate = cdec.v(cdesc, 3, t0_2.a, qrTemplate)
                    seenMask = seenMask or 8
                }
                else -> throw m(index)
            }
        }
        cdec.c(cdesc)
        // Bits are 1, 2, 4 and 8 in index order: the three required fields alone give 7, and with
        // qr_template the mask is 15.
        return OfflineTicketsResponse(seenMask, payTickets as List<String>?, signedTtl, ttl, qrTemplate as String?)
    }

    override fun serialize(encoder: d_2, value: OfflineTicketsResponse) {
        val cdesc = descriptor
        val cenc = encoder.d(cdesc)
        cenc.C(cdesc, 0, OfflineTicketsResponse.childSerializers[0].value, value.payTickets)
        cenc.v(cdesc, 1, value.signedTtl)
        cenc.v(cdesc, 2, value.ttl)
        // A null qrTemplate is omitted unless f(cdesc) returns true.
        val shouldEncode = cenc.f(cdesc)
        val localQrTemplate = value.qrTemplate
        if (shouldEncode || localQrTemplate != null) {
            cenc.x(cdesc, 3, t0_2.a, localQrTemplate)
        }
        cenc.c(cdesc)
    }
}
