/*
 * The boxing of kotlin.Result for Java callers, which can't name it: a raw Result value, the value
 * of a success or a raw Result.Failure, becomes the kotlin.Result that it stands for, and is
 * handed to a callback where one is given.
 */
package unnamed

object ResultCallbacks {
    /** The boxed kotlin.Result of a raw value; Result.success keeps a raw Failure a failure. */
    @JvmStatic
    fun box(value: Any?): Any? = Result.success(value)

    /**
     * Boxes a raw Result value and invokes the callback with it: a raw failure (as
     * ExtractorHelperKt.toFlutterResult gives) stays a failure, any other value is a success.
     */
    @JvmStatic
    fun deliver(callback: (Result<Any?>) -> Unit, raw: Any?) = callback(Result.success(raw))

    /** Invokes the callback with a failed Result holding the error. */
    @JvmStatic
    fun failure(callback: (Result<Any?>) -> Unit, error: Throwable) = callback(Result.failure(error))
}
