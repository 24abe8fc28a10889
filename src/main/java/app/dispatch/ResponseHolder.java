package app.dispatch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs work off the main thread and keeps the last result it was given.
public final class ResponseHolder {
    public final ExecutorService executor;
    public Boolean result;

    public ResponseHolder(int threads) {
        this.executor = Executors.newFixedThreadPool(threads);
    }

    public void submit(Runnable task) {
        this.executor.execute(task);
    }

    public void setResult(Boolean result) {
        this.result = result;
    }
}
