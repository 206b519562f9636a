/*
 * The reply of one host-API call of the background-work plugin: resumed once with a boxed
 * kotlin.Result, it replies through the pigeon wrappers, a failure as its error and a success as
 * its value. index names the call: 9 (a work info) and 11 (whether a name is scheduled) answer a
 * value, the others Unit, which goes to Dart as null.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

class ResultCallback(private val reply: BasicMessageChannel.Reply<Any?>, private val index: Int) {
    fun resume(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val outcome = result as Result<Any?>
        val error = outcome.exceptionOrNull()
        reply.reply(
            if (error != null) wrapError(error)
            else wrapResult(if (index == 9 || index == 11) outcome.getOrNull() else null)
        )
    }
}

private fun wrapResult(result: Any?): List<Any?> = listOf(result)

private fun wrapError(exception: Throwable): List<Any?> =
    listOf(exception.javaClass.simpleName, exception.toString(), "Cause: " + exception.cause)
