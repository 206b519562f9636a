/*
 * Exposes one request, getAvailableServices, over a single BasicMessageChannel whose name gets an
 * optional ".suffix" appended. setUp installs a handler that ignores the message contents and
 * calls the implementation. When the callback fires, it replies with wrapError on failure or
 * wrapResult on success. A null api removes the handler instead.
 */
package com.calnovik.newpipeextractor_dart

import com.calnovik.newpipeextractor_dart.ExtractorApi_gKt.wrapError
import com.calnovik.newpipeextractor_dart.ExtractorApi_gKt.wrapResult
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Generated interface from Pigeon that represents a handler of messages from Flutter. */
interface ServiceApi {
  /**
   * The result is a list of untyped elements, so every item must be a type the shared codec can
   * encode.
   */
  fun getAvailableServices(callback: (Result<List<Any?>>) -> Unit)

  companion object {
    /** The codec used by ServiceApi. */
    val codec: MessageCodec<Any?> by lazy {
      ExtractorApiPigeonCodec()
    }
    /** Sets up an instance of `ServiceApi` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    fun setUp(binaryMessenger: BinaryMessenger, api: ServiceApi?, messageChannelSuffix: String = "") {
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.newpipeextractor_dart.ServiceApi.getAvailableServices$separatedMessageChannelSuffix", codec)
      if (api != null) {
        channel.setMessageHandler { _, reply ->
          api.getAvailableServices() { result: Result<List<Any?>> ->
            val error = result.exceptionOrNull()
            if (error != null) {
              reply.reply(wrapError(error))
            } else {
              val data = result.getOrNull()
              reply.reply(wrapResult(data))
            }
          }
        }
      } else {
        channel.setMessageHandler(null)
      }
    }
  }
}
