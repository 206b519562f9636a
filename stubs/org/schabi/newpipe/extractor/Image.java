/*
 * Stand-in for NewPipe Extractor's Image: only the URL of a picture.
 */
package org.schabi.newpipe.extractor;

public final class Image {
    private final String url;

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
