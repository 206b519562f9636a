/*
 * Binds the three CommentsApi operations to Flutter message channels so that Dart calls reach a
 * Kotlin implementation. setUp creates one BasicMessageChannel per method, named by the method
 * plus an optional suffix, and all of them share the lazily built codec. Each handler unpacks
 * positional arguments, calls the implementation with a callback, and replies with either the
 * wrapped error or the wrapped result. Passing a null api removes the handlers instead.
 * getNextCommentsPage carries no argument, so which page comes next is up to the implementation.
 */
package com.calnovik.newpipeextractor_dart

import com.calnovik.newpipeextractor_dart.ExtractorApi_gKt.wrapError
import com.calnovik.newpipeextractor_dart.ExtractorApi_gKt.wrapResult
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

interface CommentsApi {
  /** Gets the comments for the given URL */
  fun getComments(url: String, callback: (Result<CommentsPageDto>) -> Unit)
  /** Gets the next page of comments */
  fun getNextCommentsPage(callback: (Result<CommentsPageDto>) -> Unit)
  /** Gets the replies for a comment */
  fun getCommentReplies(commentId: Long, callback: (Result<CommentsPageDto>) -> Unit)

  companion object {
    /** The codec used by CommentsApi. */
    val codec: MessageCodec<Any?> by lazy {
      // Built on first access, so every channel set up here reuses one codec instance.
      ExtractorApiPigeonCodec()
    }
    /** Sets up an instance of `CommentsApi` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    fun setUp(binaryMessenger: BinaryMessenger, api: CommentsApi?, messageChannelSuffix: String = "") {
      // With suffix "abc" every channel name ends in ".abc"; an empty suffix leaves the base
      // names, so several instances can register on separate channels.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      run {
          val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.newpipeextractor_dart.CommentsApi.getComments$separatedMessageChannelSuffix", codec)
          if (api != null) {
            channel.setMessageHandler { message, reply ->
              val args = message as List<Any?>
              val urlArg = args[0] as String
              api.getComments(urlArg) { result: Result<CommentsPageDto> ->
                val error = result.exceptionOrNull()
                // A failed Result is checked first; a successful one may still hold null, which is
                // passed to wrapResult as it is.
                if (error != null) {
                  reply.reply(wrapError(error))
                } else {
                  val data = result.getOrNull()
                  reply.reply(wrapResult(data))
                }
              }
            }
          } else {
            // Clearing the handler detaches this channel from any api registered earlier.
            channel.setMessageHandler(null)
          }
        }
      run {
          val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.newpipeextractor_dart.CommentsApi.getNextCommentsPage$separatedMessageChannelSuffix", codec)
          if (api != null) {
            channel.setMessageHandler { _, reply ->
              api.getNextCommentsPage{ result: Result<CommentsPageDto> ->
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
          val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.newpipeextractor_dart.CommentsApi.getCommentReplies$separatedMessageChannelSuffix", codec)
          if (api != null) {
            channel.setMessageHandler { message, reply ->
              val args = message as List<Any?>
              // The comment id is the first positional argument and must arrive as a Long; any
              // other type throws before the implementation runs.
              val commentIdArg = args[0] as Long
              api.getCommentReplies(commentIdArg) { result: Result<CommentsPageDto> ->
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
