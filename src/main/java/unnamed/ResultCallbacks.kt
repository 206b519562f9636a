/*
 * The boxing of kotlin.Result for Java callers, which can't name it: a raw Result value, the value
 * of a success or a raw Result.Failure, becomes the kotlin.Result that it stands for.
 */
package unnamed

object ResultCallbacks {
    /** The boxed kotlin.Result of a raw value; Result.success keeps a raw Failure a failure. */
    @JvmStatic
    fun box(value: Any?): Any? = Result.success(value)
}
