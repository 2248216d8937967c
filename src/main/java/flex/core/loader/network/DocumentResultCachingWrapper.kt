/*
 * Converts parser results to and from the cache's Decoded form, so a cached entry keeps whether it
 * was a success or a failure.
 */
package flex.core.loader.network

import flex.loader.DocumentResponse
import flex.network.cache.Decoded
import flex.parser.ParsingResult

internal object DocumentResultCachingWrapper :
    ResultCachingWrapper<ParsingResult<DocumentResponse>, ParsingResult.Fail<DocumentResponse>> {
    override fun wrap(
        producer: () -> ParsingResult<DocumentResponse>
    ): Decoded<ParsingResult<DocumentResponse>, ParsingResult.Fail<DocumentResponse>> {
        // The producer runs once per wrap call, and each branch keeps the result object itself.
        val result = producer()
        return when (result) {
            is ParsingResult.Success -> Decoded.Success(result)
            is ParsingResult.Fail -> Decoded.Fail(result)
        }
    }

    /**
     * Inverse of wrap: either branch gives back the original parsing result.
     */
    override fun unwrap(decoded: Decoded<ParsingResult<DocumentResponse>, ParsingResult.Fail<DocumentResponse>>) =
        when (decoded) {
            is Decoded.Success -> decoded.result
            is Decoded.Fail -> decoded.failure
        }
}
