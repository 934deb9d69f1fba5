package com.drabeto.alphahomesolution;

/** Where the app's pages come from: the system property techservice.url, by default the live server. */
public final class Server {

    public static String url(String page) {
        return System.getProperty("techservice.url", "https://techservice.example/app/") + page;
    }
}
