/*
 * Builds a new Retrofit instance on every call, with Gson conversion and a callback executor that
 * posts to the main looper.
 */
package core.app.base.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the template server. Its callbacks run on the main thread.
 */
public class ApiClient {

    /**
     * Retrofit rejects a base URL that doesn't end in a slash; AppStorage.resolveUrl returns one
     * that does.
     */
    public static Retrofit getClient(String baseUrl) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
