/*
 * Stand-in for NewPipe Extractor's YoutubeStreamLinkHandlerFactory: parses a stream URL of YouTube
 * (the site file's service 0) into its id, and rejects any other URL.
 */
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import org.schabi.newpipe.extractor.Site;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;

public final class YoutubeStreamLinkHandlerFactory {
    private static final YoutubeStreamLinkHandlerFactory INSTANCE = new YoutubeStreamLinkHandlerFactory();

    private YoutubeStreamLinkHandlerFactory() {
    }

    public static YoutubeStreamLinkHandlerFactory getInstance() {
        return INSTANCE;
    }

    public LinkHandler fromUrl(String url) throws ExtractionException {
        return new LinkHandler(url, Site.idFromUrl(0, "stream", url));
    }
}
