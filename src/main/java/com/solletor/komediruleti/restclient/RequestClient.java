package com.solletor.komediruleti.restclient;

import retrofit.RestAdapter;

public class RequestClient {

    private final static String API_URL = "https://videos.example/";

    private static RequestInterface sApiClient;

    public static RequestInterface getApiService() {

        // Built on first call only; later calls return the same proxy bound to API_URL.
        if (sApiClient == null) {
            RestAdapter restApapter = new RestAdapter.Builder().setEndpoint(API_URL).build();
            sApiClient = restApapter.create(RequestInterface.class);
        }
        return sApiClient;
    }
}
