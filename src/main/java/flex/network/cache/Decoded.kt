/*
 * Outcome of decoding: Success holds a result, and Fail holds a failure value.
 */
package flex.network.cache

sealed interface Decoded<out R: Any, out F> {
    class Success<R: Any, F>(val result: R) : Decoded<R, F>
    class Fail<R: Any, F>(val failure: F) : Decoded<R, F>
}
