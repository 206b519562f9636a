/*
 * The cookie API is not part of this project; of its implementation only the static error
 * deliveries that unnamed.ErrorCallbackRunnable runs by index stand here. Each hands the error to
 * Dart through ExtractorHelperKt.toFlutterResult.
 */
package com.calnovik.newpipeextractor_dart.api;

import com.calnovik.newpipeextractor_dart.ExtractorHelperKt;

import kotlin.jvm.functions.Function1;

import unnamed.ResultCallbacks;

public final class CookieApiImpl {
    private CookieApiImpl() {
    }

    public static final void d(final Function1 callback, final Exception error) {
        ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(error));
    }

    public static final void i(final Function1 callback, final Exception error) {
        ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(error));
    }

    public static final void e(final Function1 callback, final Exception error) {
        ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(error));
    }
}
