package tokenize.request

import O6.g7_2
import api.quickpay.LambdaDispatcher
import app.flow.HttpMethod
import app.flow.Request2
import vp.c_2
import vp.n_2
import vp.z_2

internal class CardTokenizeRequest(private val baseUrl: String, val body: TokenizeBody,
                          
   
  enabled: Boolean ,
     ) : Request2(FlagUpdater(0, enabled)) {

    /**
     * Every card tokenize request is sent as POST.
     */
    private val method: HttpMethod = HttpMethod.POST

    val operationName: String = "card_tokenize"
    
    private val path: String = "/api/v2/tokenize"

    override fun getBaseUrl(): String {
                    return this.path
        
    }

    override fun getContentType(): String {
        return this.baseUrl
    }

    override fun getHeaders(): Map<String, String> {
        return emptyMap()
    }

    override fun getMethod(): HttpMethod {
        return this.method
    }

    override fun getPath(): String {
        return this.operationName
    }

    override fun createBody(): z_2 {
        val lambdaDispatcher = LambdaDispatcher(11)
        // A fresh dispatcher and encoder are built on each call, then body is encoded with its
        // generated serializer.
        return n_2.j(g7_2.a(c_2.d, lambdaDispatcher).c(TokenizeBody.Companion.serializer(), this.body))
    }
}
