/*
 * Holds a content country's code as a one-entry positional list.
 */
package com.calnovik.newpipeextractor_dart

data class ContentCountryDto (
  val countryCode: String? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): ContentCountryDto {
      val countryCode = pigeonVar_list[0] as String?
      return ContentCountryDto(countryCode)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      countryCode,
    )
  }
}
