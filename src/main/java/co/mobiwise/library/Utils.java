/*
 * Holds shared constants for building station-search request URLs, plus one mutable process-wide
 * stop flag.
 */
package co.mobiwise.library;

public class Utils
{
    public static boolean isManuallyStopped = false;

    public static final String API_BASE_URL = "http://api.shoutcast.com/legacy/";
    public static final String API_STREAM_ROOT_URL = "http://yp.shoutcast.com";

    public static final String API_KEY = "YOUR_SHOUTCAST_API_KEY";

    public static final String API_STATION_SEARCH = API_BASE_URL + "stationsearch?k="+ API_KEY +"&search=";

    /**
     * Forms the station search url, with spaces encoded as %20.
     */
    public static String formStationSearchUrl(String stationName)
    {
        // replaceAll treats its pattern as a regex, here a single space, so only spaces are
        // encoded: a name of "jazz fm" ends the URL as search=jazz%20fm.
        return (Utils.API_STATION_SEARCH + stationName).replaceAll(" ","%20");
    }
}
