/*
 * Builds the reply payloads for the extractor API: wrapError turns any throwable into three
 * values, and wrapResult wraps the result in a one-element list.
 */
package com.calnovik.newpipeextractor_dart;

import android.util.Log;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ExtractorApi_gKt {
    static final List<Object> wrapError(Throwable exception) {
    if (exception instanceof FlutterError) {
            FlutterError error = (FlutterError) exception;
      return CollectionsKt.listOf(
        error.getCode(),
        error.getMessage(),
        error.getDetails()
      );
    } else {
      // Any other throwable is described by its simple class name, its toString, and a string
      // holding its cause and full stack trace.
      return CollectionsKt.listOf(
        exception.getClass().getSimpleName(),
        exception.toString(),
        "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)
      );
    }

  }

  static final List<Object> wrapResult(Object result) {
    return CollectionsKt.listOf(result);
  }
}
