/*
 * Lists the extractor's services without blocking the caller: the request runs on the injected
 * executor and posts each service's id and name through the injected handler; a failure is
 * posted as an ErrorCallbackRunnable (22), which hands it to Dart through
 * ExtractorHelperKt.toFlutterResult.
 */
package com.calnovik.newpipeextractor_dart.api;

import android.os.Handler;

import com.calnovik.newpipeextractor_dart.ExtractorHelperKt;
import com.calnovik.newpipeextractor_dart.ServiceApi;
import com.calnovik.newpipeextractor_dart.ServiceInfoDto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function1;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService;

import unnamed.ErrorCallbackRunnable;
import unnamed.ResultCallbacks;

public final class ServiceApiImpl implements ServiceApi {
    private final ExecutorService executor;
    private final Handler handler;

    public ServiceApiImpl(ExecutorService executor, Handler handler) {
        this.executor = executor;
        this.handler = handler;
    }

    @Override
    public void getAvailableServices(final Function1 callback) {
        executor.execute(() -> {
            try {
                List<Object> services = new ArrayList<>();
                for (StreamingService service : NewPipe.getServices()) {
                    services.add(new ServiceInfoDto((long) service.getServiceId(), service.getServiceInfo().getName()));
                }
                handler.post(() -> ResultCallbacks.deliver(callback, services));
            } catch (Exception exception) {
                handler.post(new ErrorCallbackRunnable(callback, exception, 22));
            }
        });
    }

    public static final void deliverGetAvailableServicesError(final Function1 callback, final Exception error) {
        ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(error));
    }
}
