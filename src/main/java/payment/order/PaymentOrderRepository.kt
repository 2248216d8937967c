/*
 * Loads payment orders and payment status through the redirect repository, and caches order meta
 * info in memory under each session ID. The two polling methods pass pollWithTimeout a one-second
 * interval, an overall limit, a fetch, a mapper, a fallback and a stop test. CancellationException
 * is always rethrown so coroutine cancellation still propagates. Any other error becomes a failure
 * value instead of an exception.
 */
package payment.order

import app.memory.OrderMemoryDataSource
import order.PaymentOrder
import app.payment.errors2.Failure
import app.payment.errors2.OrderResult
import app.payment.errors2.PaymentFailureReason
import app.payment.errors2.PaymentStatusResult
import app.redirect.OrderSummary
import app.redirect.PaymentStatus
import app.redirect.RedirectRepository
import app.util.pollWithTimeout
import kotlinx.coroutines.CancellationException
import network.NetworkException

class PaymentOrderRepository(
    private val orderMemoryDataSource: OrderMemoryDataSource,
    private val orderNetworkDataSource: RedirectRepository,
) {

    /**
     * The stop test is isSuccess, so polling continues while fetches fail. Any non-cancellation
     * throwable, including one from getOrThrow, is turned into Failure.
     */
    suspend fun fetchOrder(id: String): OrderResult {
        return try {
            // Retries every second for up to ten seconds.
            val payload: OrderResult = pollWithTimeout(
                1000L,
                10000L,
                { orderNetworkDataSource.createRedirectId(id) },
                { result -> result.getOrThrow() },
                { Failure },
                { result -> result.isSuccess },
            )
            payload
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure
        }
    }

    /**
     * A cache hit returns without a network call. On a miss, only a successful network result is
     * stored under sessionID, so a failure is fetched again on the next call.
     */
    suspend fun getOrderMetaInfo(sessionID: String): Result<PaymentOrder> {
        var cachedOrder = orderMemoryDataSource.get(sessionID)
        if (cachedOrder != null) {
            return Result.success(cachedOrder)
        }

        val order = orderNetworkDataSource.buildRedirectData(sessionID)
        return order.onSuccess { paymentOrder ->
            orderMemoryDataSource.put(sessionID, paymentOrder)
        }
    }

    suspend fun pollPaymentStatus(paymentUrl: String): PaymentStatusResult {
        return try {
            // Polls every second for up to thirty minutes until a terminal status arrives.
            pollWithTimeout(
                1000L,
                30 * 60 * 1000L,
                { orderNetworkDataSource.fetchOrderMetaInfo(paymentUrl) },
                { paymentStatusResponse -> paymentStatusResponse.mapSuccessResult() },
                { PaymentFailureReason.NETWORK_ERROR },
                { it.isTerminalStatus() },
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // A NetworkException maps to NETWORK_ERROR, and any other throwable maps to UNKNOWN.
            if (e is NetworkException) {
                PaymentFailureReason.NETWORK_ERROR
            } else {
                PaymentFailureReason.UNKNOWN
            }
        }
    }

    private fun Result<Pair<PaymentStatus, OrderSummary?>>.mapSuccessResult(): PaymentStatusResult {
        val (status, orderSummary) = getOrThrow()
        return PaymentStatusResult.Status(status, orderSummary)
    }

    /**
     * The ?: true makes a failed result count as terminal, so polling stops on the first failed
     * fetch. Only a successful PENDING status keeps it polling.
     */
    private fun Result<Pair<PaymentStatus, OrderSummary?>>.isTerminalStatus():
            Boolean {
        return this.getOrNull()?.let {
            when (it.first) {
                PaymentStatus.PENDING -> false
                PaymentStatus.FAILED -> true
                PaymentStatus.SUCCESSFUL -> true
            }
        } ?: true
    }
}
