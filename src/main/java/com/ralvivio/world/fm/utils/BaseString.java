package com.ralvivio.world.fm.utils;

import android.net.Uri;

public class BaseString {

    // establish base url
    public static final String API_KEY = "YOUR_SHOUTCAST_API_KEY";
    public static final String API_BASE_URL = "http://api.shoutcast.com/legacy/";
    /**
     * The search term is appended right after "&search=", so that must stay the last parameter of
     * this string.
     */
    public static final String API_STATION_SEARCH = API_BASE_URL + "stationsearch?k=" + API_KEY + "&search=";
    public static final String API_GENRE_SEARCH_BASE = API_BASE_URL + "genresearch?k=" + API_KEY;
    public static final String API_PRIMARY_GENRE = "http://api.shoutcast.com/genre/primary?k=" + API_KEY;
    public static final String API_STREAM_ROOT_URL = "http://yp.shoutcast.com";

    public static final String LANGUAGE_HINDI = "Hindi";
    public static final String LANGUAGE_MARATHI = "Marathi";
    public static final String LANGUAGE_KANNADA = "Kannada";
    public static final String LANGUAGE_MALAYALAM = "Malayalam";
    public static final String LANGUAGE_TELUGU = "Telugu";
    public static final String LANGUAGE_ORIYA = "Orisa";
    public static final String LANGUAGE_TAMIL = "Tamil";
    public static final String LANGUAGE_BENGALI = "Bengal";
    public static final String LANGUAGE_GUJARATHI = "Gujrat";

    /**
     * A count is expected to follow, as in "&limit=20".
     */
    public static final String API_KEYWORD_LIMIT = "&limit=";

    public static int currentPage;

    // form genre search url by appending genre name
    public static String formGenreSearchUrl(String genreName) {
        String urlwithoutSpace =  ( API_GENRE_SEARCH_BASE + "&genre=" + Uri.encode(genreName) );
        // The name is encoded, so characters such as & or # stay part of it. For example,
        // "Classic Rock" ends as "...&genre=Classic%20Rock".
        return urlwithoutSpace.replaceAll( " ", "%20" );
    }

    // form station search url, with the name encoded (a space as %20)
    public static String formStationSearchUrl(String stationName) {
        String urlwithoutSpace =  ( API_STATION_SEARCH + Uri.encode(stationName));
        return urlwithoutSpace.replaceAll( " ", "%20" );
    }


    // application font name
    public static final String METAPRO_BOLD = "MetaPro-Bold.otf";
    public static final String METAPRO_BOOK = "MetaPro-Book.otf";
    public static final String METAPRO_Medi = "MetaPro-Medi.otf";
    public static final String METAPRO_NORM = "MetaPro-Norm.otf";
}
