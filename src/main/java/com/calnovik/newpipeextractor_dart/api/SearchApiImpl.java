/*
 * Searches the video site without blocking the caller: each request runs on the injected executor
 * (the two searches as a SearchTask, which runs searchYoutubeFirstPage or
 * searchYoutubeMusicFirstPage) and posts its result through the injected handler. A search gives
 * the first page of videos, playlists and channels with the Page of the next; the next-page calls
 * take that Page back. The music search is the same search, its content filters being the music
 * filters. A failure is posted as an ErrorCallbackRunnable (17 to 21, one per request), which hands
 * it to Dart through ExtractorHelperKt.toFlutterResult.
 */
package com.calnovik.newpipeextractor_dart.api;

import android.os.Handler;

import com.calnovik.newpipeextractor_dart.ExtractorHelper;
import com.calnovik.newpipeextractor_dart.ExtractorHelperKt;
import com.calnovik.newpipeextractor_dart.PageDto;
import com.calnovik.newpipeextractor_dart.SearchApi;
import com.calnovik.newpipeextractor_dart.SearchResultDto;

import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function1;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.search.SearchExtractor;

import unnamed.ErrorCallbackRunnable;
import unnamed.ResultCallbacks;
import unnamed.SearchTask;

public final class SearchApiImpl implements SearchApi {
    private final ExecutorService executor;
    private final Handler handler;

    public SearchApiImpl(ExecutorService executor, Handler handler) {
        this.executor = executor;
        this.handler = handler;
    }

    @Override
    public void searchYoutube(final String query, final List contentFilter, final Function1 callback) {
        executor.execute(new SearchTask(query, contentFilter, this, callback));
    }

    @Override
    public void searchNextPage(final String query, final List contentFilter, final PageDto page, final Function1 callback) {
        executor.execute(() -> search(query, contentFilter, page, this, callback, 18));
    }

    @Override
    public void searchYoutubeMusic(final String query, final List contentFilter, final Function1 callback) {
        executor.execute(new SearchTask(contentFilter, query, this, callback));
    }

    @Override
    public void searchMusicNextPage(final String query, final List contentFilter, final PageDto page, final Function1 callback) {
        executor.execute(() -> search(query, contentFilter, page, this, callback, 20));
    }

    @Override
    public void getSearchSuggestions(final String query, final Function1 callback) {
        executor.execute(() -> {
            try {
                List<String> suggestions = ServiceList.YouTube.getSuggestionExtractor().suggestionList(query);
                handler.post(() -> ResultCallbacks.deliver(callback, suggestions));
            } catch (Exception exception) {
                handler.post(new ErrorCallbackRunnable(callback, exception, 21));
            }
        });
    }

    /** The first page of a search. */
    public static final void searchYoutubeFirstPage(final String query, final List contentFilter, final SearchApiImpl impl, final Function1 callback) {
        search(query, contentFilter, null, impl, callback, 17);
    }

    /** The first page of a music search. */
    public static final void searchYoutubeMusicFirstPage(final String query, final List contentFilter, final SearchApiImpl impl, final Function1 callback) {
        search(query, contentFilter, null, impl, callback, 19);
    }

    /** One page of the search: the first when page is null, else the page that it names. */
    private static void search(final String query, final List<String> contentFilter, final PageDto page,
                               final SearchApiImpl impl, final Function1 callback, final int errorIndex) {
        try {
            SearchExtractor extractor = ServiceList.YouTube.getSearchExtractor(query, contentFilter, "");
            ListExtractor.InfoItemsPage<InfoItem> items;
            if (page == null) {
                extractor.fetchPage();
                items = extractor.getInitialPage();
            } else {
                items = extractor.getPage(ExtractorHelper.INSTANCE.pageFromDto(page));
            }
            SearchResultDto kinds = ExtractorHelper.INSTANCE.categorizeInfoItems(items.getItems());
            SearchResultDto result = new SearchResultDto(kinds.getVideos(), kinds.getPlaylists(), kinds.getChannels(),
                    ExtractorHelper.INSTANCE.mapPage(items.getNextPage()));
            impl.handler.post(() -> ResultCallbacks.deliver(callback, result));
        } catch (Exception exception) {
            impl.handler.post(new ErrorCallbackRunnable(callback, exception, errorIndex));
        }
    }

    public static final void deliverSearchYoutubeError(final Function1 callback, final Exception error) {
        ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(error));
    }

    public static final void deliverSearchNextPageError(final Function1 callback, final Exception error) {
        ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(error));
    }

    public static final void deliverSearchYoutubeMusicError(final Function1 callback, final Exception error) {
        ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(error));
    }

    public static final void deliverSearchMusicNextPageError(final Function1 callback, final Exception error) {
        ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(error));
    }

    public static final void deliverGetSearchSuggestionsError(final Function1 callback, final Exception error) {
        ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(error));
    }
}
