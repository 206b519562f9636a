/*
 * Stand-in for NewPipe Extractor's ExtractionException (the library is not served): the base of
 * the extractor's checked errors.
 */
package org.schabi.newpipe.extractor.exceptions;

public class ExtractionException extends Exception {
    public ExtractionException(String message) {
        super(message);
    }

    public ExtractionException(String message, Throwable cause) {
        super(message, cause);
    }
}
