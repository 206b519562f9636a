/*
 * Stand-in for androidx.work's StatusRunnable (not served): a query of the work store, run on the
 * task executor, whose answer arrives in future.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

public final class StatusRunnable implements Runnable {
    public final CompletableFuture<Object> future = new CompletableFuture<>();
    private final Supplier<Object> query;

    public StatusRunnable(Supplier<Object> query) {
        this.query = query;
    }

    @Override
    public void run() {
        future.complete(query.get());
    }
}
