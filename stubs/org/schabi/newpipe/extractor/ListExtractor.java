/*
 * Stand-in for NewPipe Extractor's ListExtractor: an extractor of a paged list. fetchPage loads
 * the list from the site file; getInitialPage and getPage give one page of it each.
 */
package org.schabi.newpipe.extractor;

import java.io.IOException;
import java.util.List;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;

public abstract class ListExtractor<R extends InfoItem> {
    /** One page of items, and where the next starts (null on the last page). */
    public static class InfoItemsPage<T> {
        private final List<T> items;
        private final Page nextPage;

        public InfoItemsPage(List<T> items, Page nextPage) {
            this.items = items;
            this.nextPage = nextPage;
        }

        public List<T> getItems() {
            return items;
        }

        public Page getNextPage() {
            return nextPage;
        }
    }

    private final StreamingService service;
    private List<R> items;
    protected ContentCountry contentCountry = new ContentCountry("US");

    protected ListExtractor(StreamingService service) {
        this.service = service;
    }

    public StreamingService getService() {
        return service;
    }

    /** The site file's entries have one language: only the content country chooses among them. */
    public void forceLocalization(Localization localization) {
    }

    public void forceContentCountry(ContentCountry contentCountry) {
        this.contentCountry = contentCountry;
    }

    public void fetchPage() throws IOException, ExtractionException {
        items = onFetchPage();
    }

    /** The whole list, read from the site file. */
    protected abstract List<R> onFetchPage() throws ExtractionException;

    /** The URL that the pages of this list carry. */
    public abstract String getUrl() throws ExtractionException;

    public InfoItemsPage<R> getInitialPage() throws IOException, ExtractionException {
        return getPage(new Page(getUrl(), "0"));
    }

    public InfoItemsPage<R> getPage(Page page) throws IOException, ExtractionException {
        if (items == null) {
            fetchPage();
        }
        return Site.page(items, Integer.parseInt(page.getId()), getUrl());
    }
}
