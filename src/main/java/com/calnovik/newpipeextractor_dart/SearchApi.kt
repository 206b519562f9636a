/*
 * Bridges five search requests from Flutter to a Kotlin implementation. setUp registers one
 * BasicMessageChannel per method, each named after the method plus an optional suffix, and all
 * five share one codec. Each handler casts the incoming message to a list of arguments by
 * position, calls the matching interface method, and replies when that method invokes its
 * callback. A failed Result is sent back through wrapError and a successful one through
 * wrapResult. The next-page methods also take a PageDto, such as the nextPage of an earlier
 * SearchResultDto, so paging depends on passing that page back.
 */
package com.calnovik.newpipeextractor_dart

import com.calnovik.newpipeextractor_dart.ExtractorApi_gKt.wrapError
import com.calnovik.newpipeextractor_dart.ExtractorApi_gKt.wrapResult
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Generated interface from Pigeon that represents a handler of messages from Flutter. */
interface SearchApi {
  /**
   * The result comes through the callback rather than a return value, so an implementation may
   * finish later or on another thread, and each call of the callback sends one reply.
   */
  fun searchYoutube(query: String, contentFilter: List<String>, callback: (Result<SearchResultDto>) -> Unit)
  fun searchNextPage(query: String, contentFilter: List<String>, page: PageDto, callback: (Result<SearchResultDto>) -> Unit)
  fun searchYoutubeMusic(query: String, contentFilter: List<String>, callback: (Result<SearchResultDto>) -> Unit)
  fun searchMusicNextPage(query: String, contentFilter: List<String>, page: PageDto, callback: (Result<SearchResultDto>) -> Unit)
  fun getSearchSuggestions(query: String, callback: (Result<List<String>>) -> Unit)

  companion object {
    /** The codec used by SearchApi. */
    val codec: MessageCodec<Any?> by lazy {
      ExtractorApiPigeonCodec()
    }
    /** Sets up an instance of `SearchApi` to handle messages through the `binaryMessenger`. */
    @JvmOverloads
    fun setUp(binaryMessenger: BinaryMessenger, api: SearchApi?, messageChannelSuffix: String = "") {
      // An empty suffix leaves channel names unchanged, while a suffix such as "second" becomes
      // ".second", giving names like ...SearchApi.searchYoutube.second, so separate
      // implementations can be registered under different suffixes.
      val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
      val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.newpipeextractor_dart.SearchApi.searchYoutube$separatedMessageChannelSuffix", codec)
      if (api != null) {
        channel.setMessageHandler { message, reply ->
          val args = message as List<Any?>
          // Arguments are read by position, with the query at index 0 and the filter list at index
          // 1, so a message with a different shape fails these casts.
          val queryArg = args[0] as String
          val contentFilterArg = args[1] as List<String>
          api.searchYoutube(queryArg, contentFilterArg) { result: Result<SearchResultDto> ->
            val error = result.exceptionOrNull()
            // The failure is checked first, so a Result that holds an exception never reaches
            // wrapResult.
            if (error != null) {
              reply.reply(wrapError(error))
            } else {
              val data = result.getOrNull()
              reply.reply(wrapResult(data))
            }
          }
        }
      } else {
        // A null api clears the handler here and on every channel below, so calling setUp with
        // null unregisters the whole API for that suffix.
        channel.setMessageHandler(null)
      }
      val searchNextPageChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.newpipeextractor_dart.SearchApi.searchNextPage$separatedMessageChannelSuffix", codec)
      if (api != null) {
        searchNextPageChannel.setMessageHandler { message, reply ->
          val args = message as List<Any?>
          val queryArg = args[0] as String
          val contentFilterArg = args[1] as List<String>
          // The cast requires the decoded message to already hold a PageDto at index 2, after the
          // query and filter.
          val pageArg = args[2] as PageDto
          api.searchNextPage(queryArg, contentFilterArg, pageArg) { result: Result<SearchResultDto> ->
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
        searchNextPageChannel.setMessageHandler(null)
      }
      val searchYoutubeMusicChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.newpipeextractor_dart.SearchApi.searchYoutubeMusic$separatedMessageChannelSuffix", codec)
      if (api != null) {
        searchYoutubeMusicChannel.setMessageHandler { message, reply ->
          val args = message as List<Any?>
          val queryArg = args[0] as String
          val contentFilterArg = args[1] as List<String>
          api.searchYoutubeMusic(queryArg, contentFilterArg) { result: Result<SearchResultDto> ->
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
        searchYoutubeMusicChannel.setMessageHandler(null)
      }
      val searchMusicNextPageChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.newpipeextractor_dart.SearchApi.searchMusicNextPage$separatedMessageChannelSuffix", codec)
      if (api != null) {
        searchMusicNextPageChannel.setMessageHandler { message, reply ->
          val args = message as List<Any?>
          val queryArg = args[0] as String
          val contentFilterArg = args[1] as List<String>
          val pageArg = args[2] as PageDto
          api.searchMusicNextPage(queryArg, contentFilterArg, pageArg) { result: Result<SearchResultDto> ->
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
        searchMusicNextPageChannel.setMessageHandler(null)
      }
      val getSearchSuggestionsChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.newpipeextractor_dart.SearchApi.getSearchSuggestions$separatedMessageChannelSuffix", codec)
      if (api != null) {
        getSearchSuggestionsChannel.setMessageHandler { message, reply ->
          val args = message as List<Any?>
          val queryArg = args[0] as String
          // Suggestions take only the query, so only index 0 is read, and the reply carries a list
          // of strings instead of a SearchResultDto.
          api.getSearchSuggestions(queryArg) { result: Result<List<String>> ->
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
        getSearchSuggestionsChannel.setMessageHandler(null)
      }
    }
  }
}
