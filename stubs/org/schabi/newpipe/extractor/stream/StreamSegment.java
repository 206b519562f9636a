/*
 * Stand-in for NewPipe Extractor's StreamSegment: a chapter of a stream.
 */
package org.schabi.newpipe.extractor.stream;

public class StreamSegment {
    private final String title;
    private final int startTimeSeconds;
    private final String url;
    private final String previewUrl;

    /**
     * The library's constructor takes only title and start; URL and preview come by setters.
     */
    public StreamSegment(String title, int startTimeSeconds, String url, String previewUrl) {
        this.title = title;
        this.startTimeSeconds = startTimeSeconds;
        this.url = url;
        this.previewUrl = previewUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getStartTimeSeconds() {
        return startTimeSeconds;
    }

    public String getUrl() {
        return url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }
}
