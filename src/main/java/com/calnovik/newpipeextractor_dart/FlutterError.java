/*
 * A Throwable carrying a code, a message and details, which wrapError copies in that order into
 * its error payload.
 */
package com.calnovik.newpipeextractor_dart;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FlutterError extends Throwable {
   private final String message;

   private final String code;

   private final Object details;

   @Override
   public String getMessage() {
      return message;
   }

   public final String getCode() {
      return code;
   }

   public final Object getDetails() {
      return details;
   }

   public FlutterError(String code, String message, Object details) {
      this.code = code;
      this.message = message;
      this.details = details;
   }

   /**
    * Bits in mask clear the optional arguments: 2 nulls the message and 4 nulls the details, so
    * mask = 6 keeps only the code. marker is unused.
    */
   public FlutterError(String code, String message, Object details, int mask, DefaultConstructorMarker marker) {
      this(
         code,
         (mask & 2) != 0 ? null : message,
         (mask & 4) != 0 ? null : details
      );
   }
}
