/*
 * Builds the reply payloads for the extractor API: wrapError turns any throwable into three
 * values, and wrapResult hands the result to bg1.B.
 */
package com.calnovik.newpipeextractor_dart;

import android.util.Log;

import java.util.List;

import unnamed.bg1;
import unnamed.sk;

public final class ExtractorApi_gKt {
    static final List<Object> wrapError(Throwable exception) {
    if (exception instanceof FlutterError) {
            FlutterError error = (FlutterError) exception;
      return sk.c0(
        error.getCode(),
        error.getMessage(),
        error.getDetails()
      );
    } else {
      // Any other throwable is described by its simple class name, its toString, and a string
      // holding its cause and full stack trace.
      return sk.c0(
        exception.getClass().getSimpleName(),
        exception.toString(),
        "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)
      );
    }

  }

  static final List<Object> wrapResult(Object result) {
    return bg1.B(result);
  }
}
