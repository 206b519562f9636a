/*
 * Stand-in for NewPipe Extractor's VideoStream: a video stream's URL, format and resolution.
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class VideoStream {
    private final String content;
    private final MediaFormat format;
    private final String resolution;
    private final int fps;
    private final boolean videoOnly;

    /**
     * The library makes a VideoStream through a Builder with an id and delivery method; this keeps
     * the five values as given.
     */
    public VideoStream(String content, MediaFormat format, String resolution, int fps, boolean videoOnly) {
        this.content = content;
        this.format = format;
        this.resolution = resolution;
        this.fps = fps;
        this.videoOnly = videoOnly;
    }

    public String getContent() {
        return content;
    }

    public MediaFormat getFormat() {
        return format;
    }

    public String getResolution() {
        return resolution;
    }

    public int getFps() {
        return fps;
    }

    public boolean isVideoOnly() {
        return videoOnly;
    }
}
