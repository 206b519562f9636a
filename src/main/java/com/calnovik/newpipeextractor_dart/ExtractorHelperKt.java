/*
 * Turns an exception into a failed Kotlin Result; a ReCaptchaException first becomes a
 * FlutterError coded RECAPTCHA, with its URL as details.
 */
package com.calnovik.newpipeextractor_dart;

import kotlin.Result;

import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

public final class ExtractorHelperKt {
    public static final Object toFlutterResult(Exception e) {
        return e instanceof ReCaptchaException
                ? new Result.Failure(new FlutterError("RECAPTCHA", e.getMessage(), ((ReCaptchaException)e).getUrl()))
                : new Result.Failure(e);
    }
}
