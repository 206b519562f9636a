/*
 * Hands a kotlin.Result to a callback from Java code, which cannot name Result's boxing (its
 * members' real names hold a hyphen).
 */
package unnamed

object ResultCallbacks {
    /**
     * Boxes a raw Result value and invokes the callback with it. Result keeps a failure as a
     * Result.Failure value, so a raw failure (as ExtractorHelperKt.toFlutterResult gives) stays a
     * failure and any other value is a success.
     */
    @JvmStatic
    fun deliver(callback: (Result<Any?>) -> Unit, raw: Any?) = callback(Result.success(raw))

    /** Invokes the callback with a failed Result holding the error. */
    @JvmStatic
    fun failure(callback: (Result<Any?>) -> Unit, error: Throwable) = callback(Result.failure(error))
}
