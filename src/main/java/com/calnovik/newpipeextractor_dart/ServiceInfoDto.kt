/*
 * Names one streaming service of the extractor by its id, as a two-entry positional list.
 */
package com.calnovik.newpipeextractor_dart

data class ServiceInfoDto (
  val serviceId: Long? = null,
  val name: String? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): ServiceInfoDto {
      val serviceId = pigeonVar_list[0] as Long?
      val name = pigeonVar_list[1] as String?
      return ServiceInfoDto(serviceId, name)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      serviceId,
      name,
    )
  }
}
