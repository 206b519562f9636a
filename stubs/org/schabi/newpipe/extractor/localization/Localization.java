/*
 * Stand-in for NewPipe Extractor's Localization: a language and a country code, which the site
 * file's entries, in one language, don't need.
 */
package org.schabi.newpipe.extractor.localization;

public class Localization {
    public Localization(String languageCode, String countryCode) {
    }
}
