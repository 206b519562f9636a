/*
 * Declares four asynchronous subscription operations, each answering through a callback that
 * receives a Kotlin Result, and binds an implementation to named messaging endpoints. setUp builds
 * one channel per operation. Each is named by a fixed prefix, the operation name and an optional
 * suffix, and all share the lazily built codec. With an implementation, each incoming message is
 * cast to a positional argument list and unpacked into the matching method. That method's Result
 * then becomes a reply through wrapError or wrapResult. With a null implementation, setMessageHandler
 * receives null for every endpoint.
 */
package com.calnovik.newpipeextractor_dart

import com.calnovik.newpipeextractor_dart.ExtractorApi_gKt.wrapError
import com.calnovik.newpipeextractor_dart.ExtractorApi_gKt.wrapResult
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

interface SubscriptionApi {
  fun getSupportedSources(serviceId: Long, callback: (Result<List<Long?>?>) -> Unit)

  fun getRelatedUrl(serviceId: Long, callback: (Result<String?>) -> Unit)

  fun fromChannelUrl(serviceId: Long, url: String, callback: (Result<List<SubscriptionItemDto?>?>) -> Unit)

  fun fromInputStream(serviceId: Long, data: ByteArray, contentType: String, callback: (Result<List<SubscriptionItemDto?>?>) -> Unit)

  companion object {
    /** The codec used by SubscriptionApi. */
    val codec: MessageCodec<Any?> by lazy {
      // Because of lazy, this codec is built once, on first access, and every endpoint that setUp
      // creates reuses it.
      ExtractorApiPigeonCodec()
    }
    /** Sets up an instance of `SubscriptionApi` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    @Suppress("UNCHECKED_CAST")
    fun setUp(binaryMessenger: BinaryMessenger, api: SubscriptionApi?, messageChannelSuffix: String = "") {
      // Example: suffix "main" yields ".main", so the name ends "getRelatedUrl.main"; an empty
      // suffix adds nothing, leaving no trailing dot.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger, 
          "dev.flutter.pigeon.newpipeextractor_dart.SubscriptionApi.getSupportedSources$separatedMessageChannelSuffix", 
          codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val serviceIdArg = args[0] as Long
            // The reply is sent only when the implementation invokes this callback, which may
            // happen later; a failure always takes the wrapError branch.
            api.getSupportedSources(serviceIdArg) { result: Result<List<Long?>?> ->
              val error = result.exceptionOrNull()
              if (error != null) {
                reply.reply(wrapError(error))
              } else {
                // A successful Result may carry null, and wrapResult then receives null as the
                // data.
                val data = result.getOrNull()
                reply.reply(wrapResult(data))
              }
            }
          }
        } else {
          // A null api clears the handler of all four endpoints.
          channel.setMessageHandler(null)
        }
      }
      run {
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger, 
          "dev.flutter.pigeon.newpipeextractor_dart.SubscriptionApi.getRelatedUrl$separatedMessageChannelSuffix", 
          codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val serviceIdArg = args[0] as Long
            api.getRelatedUrl(serviceIdArg) { result: Result<String?> ->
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
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger, 
          "dev.flutter.pigeon.newpipeextractor_dart.SubscriptionApi.fromChannelUrl$separatedMessageChannelSuffix", 
          codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val serviceIdArg = args[0] as Long
            // Index order follows the interface parameters: serviceId at 0, url at 1.
            val urlArg = args[1] as String
            api.fromChannelUrl(serviceIdArg, urlArg) { result: Result<List<SubscriptionItemDto?>?> ->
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
        val channel = BasicMessageChannel<Any?>(
          binaryMessenger, 
          "dev.flutter.pigeon.newpipeextractor_dart.SubscriptionApi.fromInputStream$separatedMessageChannelSuffix", 
          codec)
        if (api != null) {
          channel.setMessageHandler { message, reply ->
            val args = message as List<Any?>
            val serviceIdArg = args[0] as Long
            // The payload arrives as a raw ByteArray at index 1, and the content type at index 2.
            val dataArg = args[1] as ByteArray
            val contentTypeArg = args[2] as String
            api.fromInputStream(serviceIdArg, dataArg, contentTypeArg) { result: Result<List<SubscriptionItemDto?>?> ->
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
