/*
 * Stand-in for NewPipe Extractor's AudioTrackType: the role of an audio track.
 */
package org.schabi.newpipe.extractor.stream;

public enum AudioTrackType {
    ORIGINAL,
    DUBBED,
    DESCRIPTIVE,
    SECONDARY
}
