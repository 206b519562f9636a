/*
 * Stand-in for NewPipe Extractor's DateWrapper: an upload date with its offset.
 */
package org.schabi.newpipe.extractor.localization;

import java.time.OffsetDateTime;

public class DateWrapper {
    private final OffsetDateTime offsetDateTime;

    public DateWrapper(OffsetDateTime offsetDateTime) {
        this.offsetDateTime = offsetDateTime;
    }

    public OffsetDateTime offsetDateTime() {
        return offsetDateTime;
    }
}
