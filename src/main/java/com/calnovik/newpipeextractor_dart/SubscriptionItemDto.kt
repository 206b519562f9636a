/*
 * Holds one subscription entry with optional service id, url and name, and converts it to and from
 * a positional list.
 */
package com.calnovik.newpipeextractor_dart

data class SubscriptionItemDto (
  val serviceId: Long? = null,
  val url: String? = null,
  val name: String? = null

) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): SubscriptionItemDto {
      // fromList reads the indexes that toList writes, so reordering one breaks the other.
      val serviceId = pigeonVar_list[0] as Long?
      val url = pigeonVar_list[1] as String?
      val name = pigeonVar_list[2] as String?
      return SubscriptionItemDto(serviceId, url, name)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      serviceId,
      url,
      name,
    )
  }
}
