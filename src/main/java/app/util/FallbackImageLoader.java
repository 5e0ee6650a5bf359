/*
 * Opens each download with HttpURLConnection, applies NetUtils' SSL context to HTTPS connections
 * when there is one, and wraps status, length, Content-Disposition and body in an
 * ImageLoader.Response whose close disconnects.
 */
package app.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Loader over HttpURLConnection, for when OkHttp is missing.
 */
public class FallbackImageLoader implements ImageLoader {
    private final SSLContext sslContext = NetUtils.createSslContext();

    public static FallbackImageLoader create() {
        return new FallbackImageLoader();
    }

    @Override
    public Response load(String url) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // When sslContext is null the connection keeps the platform's default socket factory.
        if (connection instanceof HttpsURLConnection && sslContext != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
        }
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        // getResponseCode sends the request and blocks for up to the 20-second timeouts; a timeout
        // or network failure surfaces as IOException.
        int code = connection.getResponseCode();
        // getErrorStream can be null for an error, but DownloadManager reads the body only for 2xx
        // codes.
        InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new Response(code, connection.getContentLengthLong(),
                connection.getHeaderField("Content-Disposition"), body, new Closeable() {
                    @Override
                    public void close() {
                        connection.disconnect();
                    }
                });
    }
}
