/*
 * Binds the two ServiceKioskApi operations to Flutter message channels: the streams of one kiosk
 * of a service, and the ids of a service's kiosks. setUp creates one BasicMessageChannel per
 * method, named by the method plus an optional suffix, sharing one codec; each handler unpacks the
 * positional arguments, calls the implementation and replies with the wrapped error or result. A
 * null api removes the handlers.
 */
package com.calnovik.newpipeextractor_dart

import com.calnovik.newpipeextractor_dart.ExtractorApi_gKt.wrapError
import com.calnovik.newpipeextractor_dart.ExtractorApi_gKt.wrapResult
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Generated interface from Pigeon that represents a handler of messages from Flutter. */
interface ServiceKioskApi {
  /** Gets the streams of the kiosk kioskId of the service serviceId */
  fun getServiceKioskContent(serviceId: Long, kioskId: String, callback: (Result<List<StreamInfoItemDto>>) -> Unit)
  /** Lists the ids of the service's kiosks */
  fun listServiceKiosks(serviceId: Long, callback: (Result<List<String>>) -> Unit)

  companion object {
    /** The codec used by ServiceKioskApi. */
    val codec: MessageCodec<Any?> by lazy {
      ExtractorApiPigeonCodec()
    }
    /** Sets up an instance of `ServiceKioskApi` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    @Suppress("UNCHECKED_CAST")
    fun setUp(binaryMessenger: BinaryMessenger, api: ServiceKioskApi?, messageChannelSuffix: String = "") {
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.newpipeextractor_dart.ServiceKioskApi.getServiceKioskContent$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val serviceIdArg = args[0] as Long
            val kioskIdArg = args[1] as String
            api.getServiceKioskContent(serviceIdArg, kioskIdArg) { result: Result<List<StreamInfoItemDto>> ->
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
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.newpipeextractor_dart.ServiceKioskApi.listServiceKiosks$separatedMessageChannelSuffix", codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val serviceIdArg = args[0] as Long
            api.listServiceKiosks(serviceIdArg) { result: Result<List<String>> ->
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
}
