/*
 * Two lazily created singletons: a cached thread pool for background work, and an Executor that
 * delivers tasks on the main looper. Both getters are synchronized, so concurrent first calls
 * still create only one instance. The pool, once created, is returned to every caller and is never
 * shut down in this class.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared background pool, and BackgroundExecutors, which hands results back to the main thread.
 */
public class ThreadPools {

    private static ExecutorService pool;

    public static synchronized ExecutorService getExecutor(float weight, int size, boolean shared) {
        if (pool == null) {
            pool = Executors.newCachedThreadPool();
        }
        return pool;
    }

    /**
     * Runs each task on the main looper, where the listeners it serves touch views: at once when
     * the caller is already on it, so that tasks keep their callers' order, and posted otherwise.
     */
    public static class BackgroundExecutors implements Executor {

        private static BackgroundExecutors instance;
        /**
         * Bound to the main looper at construction, so a post from any thread runs on the main
         * thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public static synchronized BackgroundExecutors getInstance() {
            if (instance == null) {
                instance = new BackgroundExecutors();
            }
            return instance;
        }

        @Override
        public void execute(Runnable command) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                handler.post(command);
            }
        }
    }
}
