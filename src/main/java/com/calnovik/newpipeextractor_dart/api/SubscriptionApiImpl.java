/*
 * Imports subscriptions through a service's subscription extractor without blocking the caller:
 * each request runs on the injected executor and posts its result, or its error through
 * ExtractorHelperKt.toFlutterResult, through the injected handler. Supported sources go out as the
 * ordinals of SubscriptionExtractor.ContentSource (0 channel URL, 1 input stream).
 */
package com.calnovik.newpipeextractor_dart.api;

import android.os.Handler;

import com.calnovik.newpipeextractor_dart.ExtractorHelperKt;
import com.calnovik.newpipeextractor_dart.SubscriptionApi;
import com.calnovik.newpipeextractor_dart.SubscriptionItemDto;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function1;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.subscription.SubscriptionExtractor;
import org.schabi.newpipe.extractor.subscription.SubscriptionItem;

import unnamed.ResultCallbacks;

/**
 * Each SubscriptionApi call hands its extraction to run, so the caller returns at once and learns
 * the outcome only through its callback.
 */
public final class SubscriptionApiImpl implements SubscriptionApi {
    /**
     * Runs the extraction work, which may block on the network or on reading the given bytes.
     */
    private final ExecutorService executor;
    /**
     * The handler's thread is where every callback is invoked, whether the work succeeded or
     * threw.
     */
    private final Handler handler;

    public SubscriptionApiImpl(ExecutorService executor, Handler handler) {
        this.executor = executor;
        this.handler = handler;
    }

    @Override
    public void getSupportedSources(final long serviceId, final Function1 callback) {
        run(() -> {
            List<Object> sources = new ArrayList<>();
            // Each supported source is boxed as a Long ordinal, so Dart gets plain integers, in
            // the order getSupportedSources returns them.
            for (SubscriptionExtractor.ContentSource source : extractor(serviceId).getSupportedSources()) {
                sources.add((long) source.ordinal());
            }
            return sources;
        }, callback);
    }

    @Override
    public void getRelatedUrl(final long serviceId, final Function1 callback) {
        run(() -> extractor(serviceId).getRelatedUrl(), callback);
    }

    @Override
    public void fromChannelUrl(final long serviceId, final String url, final Function1 callback) {
        // The extractor lookup happens inside the work, so an unknown service id reaches the
        // callback as an error instead of being thrown to the caller.
        run(() -> map(extractor(serviceId).fromChannelUrl(url)), callback);
    }

    @Override
    public void fromInputStream(final long serviceId, final byte[] data, final String contentType, final Function1 callback) {
        // The whole byte array is wrapped as a stream, and contentType is passed on unchanged to
        // the extractor.
        run(() -> map(extractor(serviceId).fromInputStream(new ByteArrayInputStream(data), contentType)), callback);
    }

    /**
     * The id is cast to int, so a long outside the int range wraps before the service lookup.
     */
    private static SubscriptionExtractor extractor(final long serviceId) throws Exception {
        return NewPipe.getService((int) serviceId).getSubscriptionExtractor();
    }

    /**
     * Copies each item into a SubscriptionItemDto, widening its service id to long; an empty list
     * gives an empty list.
     */
    private static List<Object> map(final List<SubscriptionItem> items) {
        List<Object> mapped = new ArrayList<>();
        for (SubscriptionItem item : items) {
            mapped.add(new SubscriptionItemDto((long) item.getServiceId(), item.getUrl(), item.getName()));
        }
        return mapped;
    }

    /** Runs the work on the executor and posts its value, or its error, to the callback. */
    private void run(final Callable<Object> work, final Function1 callback) {
        executor.execute(() -> {
            try {
                // The value is held in a local so the posted lambda can capture it once the work
                // has finished on the executor thread.
                Object value = work.call();
                handler.post(() -> ResultCallbacks.deliver(callback, value));
            } catch (Exception exception) {
                // Each request posts exactly one of the two deliveries, because the success post
                // is only reached when call returns normally.
                handler.post(() -> ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(exception)));
            }
        });
    }
}
