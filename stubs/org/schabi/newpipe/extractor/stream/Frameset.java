/*
 * Stand-in for NewPipe Extractor's Frameset: the storyboard images of a stream.
 */
package org.schabi.newpipe.extractor.stream;

import java.util.List;

public class Frameset {
    private final List<String> urls;
    private final int frameWidth;
    private final int frameHeight;
    private final int totalCount;

    /**
     * Unlike the library's, this Frameset lacks frame duration and the frames per page across and
     * down.
     */
    public Frameset(List<String> urls, int frameWidth, int frameHeight, int totalCount) {
        this.urls = urls;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.totalCount = totalCount;
    }

    public List<String> getUrls() {
        return urls;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
