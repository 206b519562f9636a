/*
 * The localization API is not part of this project; of its implementation only the static error
 * deliveries that unnamed.ErrorCallbackRunnable runs by index stand here. Each hands the error to
 * Dart through ExtractorHelperKt.toFlutterResult.
 */
package com.calnovik.newpipeextractor_dart.api;

import com.calnovik.newpipeextractor_dart.ExtractorHelperKt;

import kotlin.jvm.functions.Function1;

import unnamed.ResultCallbacks;

public final class LocalizationApiImpl {
    private LocalizationApiImpl() {
    }

    public static final void b(final Function1 callback, final Exception error) {
        ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(error));
    }

    public static final void f(final Function1 callback, final Exception error) {
        ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(error));
    }

    public static final void c(final Function1 callback, final Exception error) {
        ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(error));
    }
}
