/*
 * Builds one process-wide Retrofit instance and hands it out through Client, which turns service
 * interfaces into callable objects. The first getInstance call constructs it, and every later call
 * returns that same object.
 */
package com.obsavio.findroom.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClientManager {

    private static HttpClientManager instance;

    private final Client client;

    private HttpClientManager() {
        // The system property findroom.baseUrl, when set, points the app at another server.
        String baseUrl = System.getProperty("findroom.baseUrl", FindRoomUrl.BASE_URL);
        // Retrofit runs callbacks on the executor given below, so posting them through the main
        // Looper lets enqueue callbacks touch views.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Gson turns JSON bodies into the model classes. Retrofit rejects a base URL whose path
        // does not end in a slash, so the property value must keep that form.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
        client = new Client(retrofit);
    }

    /**
     * synchronized keeps two threads from each building an instance on the first call.
     */
    public static synchronized HttpClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    public Client getClient() {
        return client;
    }

    public static class Client {
        private final Retrofit retrofit;

        Client(Retrofit retrofit) {
            this.retrofit = retrofit;
        }

        public <T> T createService(Class<T> service) {
            // Returns a Retrofit proxy implementing the given interface; each call builds a new
            // proxy over the shared Retrofit.
            return retrofit.create(service);
        }
    }
}
