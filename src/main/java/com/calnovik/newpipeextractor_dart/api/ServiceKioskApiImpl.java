/*
 * Looks up a streaming service's kiosks without blocking the caller: each public request runs its
 * extraction on the injected executor and then posts either a result or a failure through the
 * injected handler, so callbacks run on the handler's thread. Kiosk content is fetched first with
 * the device locale. If any step of that attempt throws, it is retried once with English/US
 * settings. Only stream entries are kept, and each is mapped through ExtractorHelper before
 * delivery. Listing kiosks returns the service's available kiosk ids as a list.
 */
package com.calnovik.newpipeextractor_dart.api;

import android.os.Handler;

import com.calnovik.newpipeextractor_dart.ExtractorHelper;
import com.calnovik.newpipeextractor_dart.ServiceKioskApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.kiosk.KioskExtractor;
import org.schabi.newpipe.extractor.kiosk.KioskList;
import org.schabi.newpipe.extractor.localization.ContentCountry;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import unnamed.ResultCallbacks;

public final class ServiceKioskApiImpl implements ServiceKioskApi {
    /**
     * Runs all network and extraction work; the public methods only enqueue onto it and return at
     * once.
     */
    private final ExecutorService executor;
    /**
     * Every callback invocation is posted through this handler, never run on the executor thread.
     */
    private final Handler handler;

    public ServiceKioskApiImpl(ExecutorService executor, Handler handler) {
        this.executor = executor;
        this.handler = handler;
    }

    @Override
    public void getServiceKioskContent(final long serviceId, final String kioskId, final Function1 callback) {
        executor.execute(() -> fetchKioskContent(serviceId, kioskId, this, callback));
    }

    @Override
    public void listServiceKiosks(final long serviceId, final Function1 callback) {
        executor.execute(() -> fetchKioskList(serviceId, this, callback));
    }

    /**
     * Static, so it takes the instance explicitly only to reach its handler.
     */
    private static final void fetchKioskContent(final long serviceId, final String kioskId, ServiceKioskApiImpl impl, final Function1 callback) {
        // Narrowing cast: an id outside int range wraps, for example 4294967296 becomes 0.
        int service = (int) serviceId;
        try {
            StreamingService streamingService = NewPipe.getService(service);
            KioskExtractor extractor = streamingService.getKioskList().getExtractorById(kioskId, null);
            // The default locale is read when the task runs, not when the request was made.
            Locale locale = Locale.getDefault();
            extractor.forceLocalization(new Localization(locale.getLanguage(), locale.getCountry()));
            String country = locale.getCountry();
            // A locale with no region, such as plain "de", gives an empty country, so content
            // country falls back to "US" while localization keeps language "de" with an empty
            // country.
            if (country.length() == 0) {country = "US";}
            extractor.forceContentCountry(new ContentCountry(country));
            // fetchPage must complete before getInitialPage can return items.
            extractor.fetchPage();
            ListExtractor.InfoItemsPage page = extractor.getInitialPage();
            List<StreamInfoItem> items = new ArrayList<>();
            // Entries that are not StreamInfoItem are dropped silently, so the delivered list may
            // be shorter than the page.
            for (Object item : page.getItems()) {
                if (item instanceof StreamInfoItem) {
                    items.add((StreamInfoItem) item);
                }
            }
            List<Object> mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
            for (StreamInfoItem item : items) {
                mapped.add(ExtractorHelper.INSTANCE.mapStreamInfoItem(item));
            }

            // Delivery happens only after the whole page is mapped; a mapping exception falls into
            // the retry path.
            impl.handler.post(() -> deliverContentList(callback, mapped));
        } catch (Exception exception) {
            // Retry with a fixed English/US localization
            try {
                // The retry looks up the service and builds its own extractor, forcing fixed en/US
                // settings instead of anything derived from the device locale.
                StreamingService fallbackService = NewPipe.getService(service);
                KioskExtractor fallbackExtractor = fallbackService.getKioskList().getExtractorById(kioskId, null);
                fallbackExtractor.forceLocalization(new Localization("en", "US"));
                fallbackExtractor.forceContentCountry(new ContentCountry("US"));
                fallbackExtractor.fetchPage();
                ListExtractor.InfoItemsPage fallbackPage = fallbackExtractor.getInitialPage();
                List<StreamInfoItem> fallbackItems = new ArrayList<>();
                for (Object item : fallbackPage.getItems()) {
                    if (item instanceof StreamInfoItem) {
                        fallbackItems.add((StreamInfoItem) item);
                    }
                }
                List<Object> fallbackMapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fallbackItems, 10));
                for (StreamInfoItem item : fallbackItems) {
                    fallbackMapped.add(ExtractorHelper.INSTANCE.mapStreamInfoItem(item));
                }
                impl.handler.post(() -> deliverFallbackContentList(callback, fallbackMapped));
            } catch (Exception fallbackException) {
                // The exception from the first attempt is reported, and the fallback's own
                // exception is discarded.
                impl.handler.post(() -> deliverContentError(callback, exception));
            }
        }
    }

    /**
     * Wraps the list as a successful kotlin Result before invoking the callback.
     */
    private static final void deliverContentList(final Function1 callback, final List<?> items) {
        ResultCallbacks.deliver(callback, items);
    }

    /**
     * Same delivery as the primary path, so the callback cannot tell which localization produced
     * the items.
     */
    private static final void deliverFallbackContentList(final Function1 callback, final List<?> items) {
        ResultCallbacks.deliver(callback, items);
    }

    private static final void deliverContentError(final Function1 callback, final Exception error) {
        ResultCallbacks.failure(callback, error);
    }

    /**
     * Needs no fetch: the available kiosk ids come from the service's kiosk list without a network
     * page load.
     */
    private static final void fetchKioskList(final long serviceId, ServiceKioskApiImpl impl, final Function1 callback) {
        try {
            StreamingService service = NewPipe.getService((int) serviceId);
            KioskList kioskList = service.getKioskList();
            List<String> kiosks = CollectionsKt.toList(kioskList.getAvailableKiosks());

            impl.handler.post(() -> deliverKioskList(callback, kiosks));
        } catch (Exception exception) {
            // Any failure, including an unknown service id, is posted to the callback instead of
            // propagating on the executor thread.
            impl.handler.post(() -> deliverKioskListError(callback, exception));
        }
    }

    private static final void deliverKioskList(final Function1 callback, final List<?> kiosks) {
        ResultCallbacks.deliver(callback, kiosks);
    }

    private static final void deliverKioskListError(final Function1 callback, final Exception error) {
        ResultCallbacks.failure(callback, error);
    }
}
