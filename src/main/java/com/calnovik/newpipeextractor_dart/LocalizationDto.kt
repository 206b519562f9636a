/*
 * Holds a localization, a language code and a country code, as a two-entry positional list.
 */
package com.calnovik.newpipeextractor_dart

data class LocalizationDto (
  val languageCode: String? = null,
  val countryCode: String? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): LocalizationDto {
      val languageCode = pigeonVar_list[0] as String?
      val countryCode = pigeonVar_list[1] as String?
      return LocalizationDto(languageCode, countryCode)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      languageCode,
      countryCode,
    )
  }
}
