/*
 * HTTP client abstraction that DownloadManager calls on its worker threads; both loaders fill the
 * same Response, so the manager never sees which client ran.
 */
package app.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the HTTP connection of a download.
 */
public interface ImageLoader {

    /** Sends a GET for url; the caller closes the answer. */
    Response load(String url) throws IOException;

    final class Response implements Closeable {
        final int code;
        /**
         * -1 when the server sends no length, which turns off progress reports.
         */
        final long contentLength;
        final String contentDisposition;
        final InputStream body;
        private final Closeable connection;

        Response(int code, long contentLength, String contentDisposition, InputStream body, Closeable connection) {
            this.code = code;
            this.contentLength = contentLength;
            this.contentDisposition = contentDisposition;
            this.body = body;
            this.connection = connection;
        }

        @Override
        public void close() throws IOException {
            // Only the connection handle is closed here; DownloadManager closes the body itself in
            // save.
            connection.close();
        }
    }
}
