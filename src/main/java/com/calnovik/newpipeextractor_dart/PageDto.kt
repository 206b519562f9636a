/*
 * Holds the extractor's Page (url, id, ids, cookies, body) as a five-entry positional list, so
 * that Dart can send a page it got back to ask for the next items.
 */
package com.calnovik.newpipeextractor_dart

data class PageDto (
  val url: String? = null,
  val id: String? = null,
  val ids: List<String?>? = null,
  val cookies: Map<String?, String?>? = null,
  val body: ByteArray? = null
)
{
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(pigeonVar_list: List<Any?>): PageDto {
      val url = pigeonVar_list[0] as String?
      val id = pigeonVar_list[1] as String?
      val ids = pigeonVar_list[2] as List<String?>?
      val cookies = pigeonVar_list[3] as Map<String?, String?>?
      val body = pigeonVar_list[4] as ByteArray?
      return PageDto(url, id, ids, cookies, body)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      url,
      id,
      ids,
      cookies,
      body,
    )
  }
}
