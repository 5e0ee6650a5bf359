/*
 * Wraps an OkHttpClient, either supplied or newly created, and turns each synchronous call into an
 * ImageLoader.Response.
 */
package app.util;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Loader over OkHttp.
 */
public class PreferredImageLoader implements ImageLoader {
    private final OkHttpClient client;

    private PreferredImageLoader(OkHttpClient client) {
        this.client = Checks.requireNonNull(client, "client == null");
    }

    public static PreferredImageLoader create() {
        return new PreferredImageLoader(new OkHttpClient());
    }

    public static PreferredImageLoader create(OkHttpClient client) {
        return new PreferredImageLoader(client);
    }

    @Override
    public Response load(String url) throws IOException {
        // execute blocks the download thread, and non-2xx answers return normally instead of
        // throwing, so DownloadManager decides about retries. The OkHttp response is passed as the
        // Closeable, so closing it releases the body and the connection.
        okhttp3.Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        return new Response(response.code(), response.body().contentLength(),
                response.header("Content-Disposition"), response.body().byteStream(), response);
    }
}
