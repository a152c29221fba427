package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the remote-config service's pending task (no SDK is in the build). Listeners run
 * on the main looper once the task completes; one added later runs at once there.
 */
public class FetchResult<T> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<FetchCallback<T>> callbacks = new ArrayList<>();
    private boolean complete;
    private boolean successful;

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return successful;
    }

    public FetchResult<T> addOnCompleteListener(final FetchCallback<T> callback) {
        synchronized (this) {
            if (!complete) {
                callbacks.add(callback);
                return this;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(FetchResult.this);
            }
        });
        return this;
    }

    void complete(boolean success) {
        final List<FetchCallback<T>> pending;
        synchronized (this) {
            complete = true;
            successful = success;
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (FetchCallback<T> callback : pending) {
                    callback.onComplete(FetchResult.this);
                }
            }
        });
    }
}
