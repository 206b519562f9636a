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
                ? Result.constructor_impl(new Result.Failure(new FlutterError("RECAPTCHA", e.getMessage(), ((ReCaptchaException)e).getUrl())))
                : Result.constructor_impl(new Result.Failure(e));
    }
}
