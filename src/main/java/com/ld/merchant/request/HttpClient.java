/*
 * Sends HTTP POST requests through OkHttp. A lazily created singleton holds a client with
 * RequestInterceptor attached and connection-failure retries off, and postJsonAsync derives a
 * per-call client from it to send JSON without blocking. postBytes is static and builds its own
 * fresh client, so it blocks the caller and RequestInterceptor is not in its chain.
 */
package com.ld.merchant.request;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {

    public static final MediaType JSON_TYPE
            = MediaType.parse("application/json; charset=utf-8");

    public static final MediaType OCTET_STREAM_TYPE =
            MediaType.parse("application/octet-stream;charset=UTF-8");

    private OkHttpClient client;

    private static HttpClient instance;

    private HttpClient() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .retryOnConnectionFailure(false)
                .build();
    }

    /**
     * The client is built on the first call, and later calls return that same object.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }

        return instance;
    }

    public static String postBytes(String url, byte[] bytes)
            throws IOException {
        OkHttpClient client = new OkHttpClient();

        RequestBody reqBody = RequestBody.create(OCTET_STREAM_TYPE, bytes);
        Request request = new Request.Builder()
                .url(url)
                .post(reqBody)
                .build();

        OkHttpClient noRetryClient = client.newBuilder()
                .retryOnConnectionFailure(false)
                .build();

        // This runs synchronously on the calling thread and returns the whole response body read
        // as one string.
        Response response = noRetryClient.newCall(request).execute();
        return response.body().string();
    }

    public void postJsonAsync(String url, String jsonData, Callback callback) {
        RequestBody reqBody = RequestBody.create(JSON_TYPE, jsonData);
        Request request = new Request.Builder()
                .url(url)
                .post(reqBody)
                .build();

        OkHttpClient noRetryClient = client.newBuilder()
                .retryOnConnectionFailure(false)
                .build();

        // newBuilder shares the singleton client's connection pool and interceptors. enqueue
        // returns at once and reports to the callback on an OkHttp worker thread.
        noRetryClient.newCall(request).enqueue(callback);
    }
}
