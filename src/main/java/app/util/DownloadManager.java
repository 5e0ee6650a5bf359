/*
 * Runs queued downloads on a fixed thread pool. add wraps each DownloadRequest in a Task with a
 * fresh id, and the executor's priority queue orders the waiting Tasks by request priority. Each
 * Task fetches the URL through the shared ImageLoader, streams the body into cache/downloads, and
 * posts progress, success or failure to the request's DownloadCallback through one main-thread
 * Handler. A Task tries again after a non-2xx answer or an I/O error until its tries run out. The
 * Builder must receive a context before build.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads files into the app's cache on a pool of threads, trying each again as its request
 * asks, and tells the request's callback on the main thread.
 */
public class DownloadManager {
    /**
     * Shared by every Task: a downloads folder under the app's cache dir, created in save when the
     * first body is written.
     */
    private final File folder;
    private final ImageLoader loader;
    /**
     * Core and maximum size are equal, so the pool never grows. The unbounded
     * PriorityBlockingQueue holds Tasks only while every thread is busy, so priority orders
     * waiting Tasks, not ones that start at once. A size of 0 or less makes the constructor throw
     * IllegalArgumentException.
     */
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ids start at 1 and stay unique per manager even when add is called from several threads.
     */
    private final AtomicInteger nextId = new AtomicInteger(1);

    private DownloadManager(Builder builder) {
        Context context = Checks.requireNonNull(builder.context, "context == null");
        folder = new File(context.getCacheDir(), "downloads");
        // When no loader was set, NetUtils.createLoader supplies one.
        loader = builder.loader != null ? builder.loader : NetUtils.createLoader();
        executor = new ThreadPoolExecutor(builder.threadPoolSize, builder.threadPoolSize, 60, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
    }

    /** Queues the request and returns its id, which the callbacks carry. */
    public int add(DownloadRequest request) {
        Task task = new Task(nextId.getAndIncrement(), request);
        executor.execute(task);
        return task.id;
    }

    private class Task implements Runnable, Comparable<Task> {
        final int id;
        final DownloadRequest request;

        Task(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        @Override
        public int compareTo(Task other) {
            // The arguments are swapped so a higher priority compares as smaller and leaves the
            // queue first; equal priorities have no defined order.
            return Integer.compare(other.request.priority, request.priority);
        }

        @Override
        public void run() {
            int code = 0;
            String message = null;
            // retryTime 2 gives three tries. A negative retryTime skips the loop, so onFailure
            // gets code 0 and a null message without any request being sent.
            for (int attempt = 0; attempt <= request.retryTime; attempt++) {
                if (attempt > 0) {
                    try {
                        // The wait comes only between tries. An interrupt ends the loop and
                        // reports failure with whatever the last try left.
                        Thread.sleep(request.retryIntervalMs);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                // try-with-resources closes every answer, including the non-2xx ones that continue
                // skips.
                try (ImageLoader.Response response = loader.load(request.url)) {
                    // code keeps the status of the latest answer received, so it is still 0 at the
                    // end only if no try got an answer.
                    code = response.code;
                    if (code / 100 != 2) {
                        message = "HTTP " + code;
                        continue;
                    }
                    // An IOException while writing a 2xx body also lands in the catch and leads to
                    // another try.
                    final String path = save(response);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.callback.onSuccess(id, path);
                        }
                    });
                    // The return skips the failure post, so a callback gets either onSuccess or
                    // onFailure, never both. Progress posts from save were queued earlier on the
                    // same handler, so the main thread sees them before onSuccess.
                    return;
                } catch (IOException e) {
                    // valueOf turns a null exception message into the text "null".
                    message = String.valueOf(e.getMessage());
                }
            }
            final int errorCode = code;
            final String error = message;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.callback.onFailure(id, errorCode, error);
                }
            });
        }

        private String save(ImageLoader.Response response) throws IOException {
            folder.mkdirs();
            // FileOutputStream truncates an existing file of the same name, so downloading it
            // again overwrites it.
            File file = new File(folder, NetUtils.getFileName(request.url, response.contentDisposition));
            final long total = response.contentLength;
            long downloaded = 0;
            long lastReport = System.currentTimeMillis();
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body; OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    long now = System.currentTimeMillis();
                    // total is -1 when the length is unknown, and then no progress is reported.
                    // With an interval of 500 ms the first report follows the first read at least
                    // 500 ms after the start; with an interval of 0 every read reports.
                    if (total > 0 && now - lastReport >= request.progressIntervalMs) {
                        lastReport = now;
                        reportProgress(downloaded, total);
                    }
                }
            }
            // This closing report makes the last progress value equal total for a complete body,
            // even when the interval had not elapsed since the previous report.
            if (total > 0) {
                reportProgress(downloaded, total);
            }
            return file.getPath();
        }

        private void reportProgress(final long downloaded, final long total) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    request.callback.onProgress(id, downloaded, total);
                }
            });
        }
    }

    public static class Builder {
        private Context context;
        private ImageLoader loader;
        /**
         * Defaults to one thread, so downloads run one after another.
         */
        private int threadPoolSize = 1;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder loader(ImageLoader loader) {
            this.loader = loader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
