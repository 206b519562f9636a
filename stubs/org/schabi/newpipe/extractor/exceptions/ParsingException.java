/*
 * Stand-in for NewPipe Extractor's ParsingException: a URL or data that the extractor can't read.
 */
package org.schabi.newpipe.extractor.exceptions;

public class ParsingException extends ExtractionException {
    public ParsingException(String message) {
        super(message);
    }
}
