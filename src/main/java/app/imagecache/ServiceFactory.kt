/*
 * Maps the integer code in field to one object per call of invoke, mostly serializer-style values
 * for the model and payment classes. Codes 1, 2, 6 and 7 wrap an e_2 built for ActionTarget in
 * j6_2.c before passing it to a_2. Codes 23 to 26 and every unlisted code pass the e_2 directly.
 * Codes 5, 8 and 9 read a value and return null, 4 returns Unit, and 16 and 17 build certificate
 * and trust-manager objects.
 */
package app.imagecache

import O6.j6_2
import androidx.compose.runtime.U0_2
import app.torvoza.ActionTarget
import app.model.EntrySerializer
import app.model.ItemSerializer
import quickpay.orders.OrderDtoSerializer
import app.payment.SimplifiedPaymentStatus
import app.security.TrustManagers
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import javax.net.ssl.X509TrustManager
import qp.a_2
import qp.e_2
import up.G_2
import up.d_2
import up.e0_2
import up.t0_2
import xn.v_2
import yp.w_2

class ServiceFactory(val field: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Several codes share results: 10 and 11 give the same serializer, and 14, 19, 20 and 21
        // build G_2 from the same arguments. Changing one case does not change its twins.
        when (this.field) {
            0 -> {
                return w_2()
            }

            9 -> {
                // The value is read into a local and dropped. Callers of codes 5, 8 and 9 always
                // get null back.
                val local: U0_2 = F0.g_2.a
                return null
            }

            8 -> {
                val local: U0_2 = F0.e_2.a
                return null
            }

            7 -> {
                return a_2(
                    ActionTarget::class, j6_2.c(
                        e_2(
                            ActionTarget::class, emptyArray()
                        )
                    ), emptyArray()
                )
            }

            6 -> {
                return a_2(
                    ActionTarget::class, j6_2.c(
                        e_2(
                            ActionTarget::class, emptyArray()
                        )
                    ), emptyArray()
                )
            }

            5 -> {
                val local: U0_2 = D0.f_2.a
                return null
            }

            4 -> {
                return Unit
            }

            3 -> {
                return v_2.a
            }

            2 -> {
                return a_2(
                    ActionTarget::class, j6_2.c(
                        e_2(
                            ActionTarget::class, emptyArray()
                        )
                    ), emptyArray()
                )
            }

            1 -> {
                return a_2(
                    ActionTarget::class, j6_2.c(
                        e_2(
                            ActionTarget::class, emptyArray()
                        )
                    ), emptyArray()
                )
            }

            10 -> {
                return SimplifiedPaymentStatus.serializer()
            }

            11 -> {
                return SimplifiedPaymentStatus.serializer()
            }

            12 -> {
                // The name array and the annotation array each list three entries, one per
                // constant in the order PENDING, SUCCESS, FAILED, and are passed alongside
                // values().
                return e0_2.e(
                    "com.yandex.fintechsdk.data.payment.impl.internal.order.datasources.network.requesters.metainfo.response.SimplifiedPaymentStatus",
                    SimplifiedPaymentStatus.values(),
                    arrayOf("PENDING", "SUCCESS", "FAILED"),
                    arrayOf<Array<Annotation>?>(null, null, null)
                )
            }

            13 -> {
                // d_2 gets a serializer and 0 here, as in codes 18, 22 and 27, which differ only
                // in the element serializer passed.
                return d_2(OrderDtoSerializer, 0)
            }

            14 -> {
                return G_2(t0_2.a, t0_2.a, 1)
            }

            15 -> {
                return 33554432
            }

            16 -> {
                // Null when the platform has no X.509 factory
                var factory: CertificateFactory? = null
                try {
                    // Only CertificateException is caught; any other exception from getInstance
                    // propagates to the caller.
                    factory = CertificateFactory.getInstance("X.509")
                } catch (e: CertificateException) {
                }
                return factory
            }

            17 -> {
                // Unlike code 16, a failure here never turns into null: a null from
                // createTrustManager(null) becomes an IllegalArgumentException.
                val manager: X509TrustManager = TrustManagers.createTrustManager(null)
                    ?: throw IllegalArgumentException("Failed to create default TrustManager")
                return manager
            }

            18 -> {
                return d_2(t0_2.a, 0)
            }

            19 -> {
                return G_2(t0_2.a, t0_2.a, 1)
            }

            20 -> {
                return G_2(t0_2.a, t0_2.a, 1)
            }

            21 -> {
                return G_2(t0_2.a, t0_2.a, 1)
            }

            22 -> {
                return d_2(ItemSerializer, 0)
            }

            23 -> {
                return a_2(
                    ActionTarget::class, e_2(
                        ActionTarget::class, emptyArray()
                    ), emptyArray()
                )
            }

            24 -> {
                return a_2(
                    ActionTarget::class, e_2(
                        ActionTarget::class, emptyArray()
                    ), emptyArray()
                )
            }

            25 -> {
                return a_2(
                    ActionTarget::class, e_2(
                        ActionTarget::class, emptyArray()
                    ), emptyArray()
                )
            }

            26 -> {
                return a_2(
                    ActionTarget::class, e_2(
                        ActionTarget::class, emptyArray()
                    ), emptyArray()
                )
            }

            27 -> {
                return d_2(EntrySerializer, 0)
            }

            else -> {
                // Any code not listed above, including negatives and values over 27, lands here.
                // It gets the unwrapped ActionTarget form that codes 23 to 26 also use.
                return a_2(
                    ActionTarget::class, e_2(
                        ActionTarget::class, emptyArray()
                    ), emptyArray()
                )
            }
        }
    }
}
