/*
 * Runnable that defers a search to one of two static SearchApiImpl methods, both given the same
 * query, list, api and callback. The constructor that takes the query first sets mode 1, which
 * routes to searchYoutubeFirstPage. The one that takes the list first sets mode 0, which routes to
 * searchYoutubeMusicFirstPage. The mode is fixed at construction, so the choice is made when the
 * task is built, not when it runs.
 */
package unnamed;

import com.calnovik.newpipeextractor_dart.api.SearchApiImpl;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class SearchTask implements Runnable {
    public final int mode;
    public final Function1 callback;
    public final List items;
    public final String query;
    public final SearchApiImpl api;

    public SearchTask(final String query, final List items, final SearchApiImpl api, final Function1 callback) {
        this.mode = 1;
        this.query = query;
        this.items = items;
        this.api = api;
        this.callback = callback;
    }

    public SearchTask(final List items, final String query, final SearchApiImpl api, final Function1 callback) {
        this.mode = 0;
        this.items = items;
        this.query = query;
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Any mode other than 0, which here means only 1, goes to searchYoutubeFirstPage.
            default: {
                SearchApiImpl.searchYoutubeFirstPage(this.query, this.items, this.api, this.callback);
                break;
            }
            case 0: {
                SearchApiImpl.searchYoutubeMusicFirstPage(this.query, this.items, this.api, this.callback);
                break;
            }
        }
    }
}
