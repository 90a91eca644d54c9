package com.solletor.komediruleti.restclient;

import retrofit.RestAdapter;

public class RequestClient {

    private final static String API_URL = "https://videos.example/";

    private static RequestInterface sApiClient;

    public static RequestInterface getApiService() {

        // Built on first call only; later calls return the same proxy bound to the
        // endpoint in the system property api.url, or to API_URL when it is unset.
        if (sApiClient == null) {
            RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(System.getProperty("api.url", API_URL)).build();
            sApiClient = restAdapter.create(RequestInterface.class);
        }
        return sApiClient;
    }
}
