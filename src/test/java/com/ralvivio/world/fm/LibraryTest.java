/*
 * Checks the data layer with no screen involved. Both station-search XML handlers and the genre
 * handler parse feeds from classpath URLs, and each calls processFeed before getRssItems.
 * JCGSQLiteHelper stores one station, then reads and updates it. GetStreamingUrl turns an .m3u
 * file and tune-in .pls URLs into stream lists, with a ShoutcastServer that is stopped in a
 * finally block so a failed assertion cannot leave it running.
 */
package com.ralvivio.world.fm;

import static com.ralvivio.world.fm.AppDriver.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvivio.world.fm.XMLHandlers.PrimaryGenreXmlHandler;
import com.ralvivio.world.fm.XMLHandlers.StationSearchHandler;
import com.ralvivio.world.fm.database.JCGSQLiteHelper;
import com.ralvivio.world.fm.pojo.PrimaryGenreRssItem;
import com.ralvivio.world.fm.pojo.StationSearchRssItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shoutcast.ShoutcastServer;

/** Job 12: the feed handlers, one cached station in SQLite, and playlist resolving. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Turns a resource under /feeds/ into a URL string, so handlers that fetch a URL read a local
     * file; a missing resource makes getResource return null and toString throw
     * NullPointerException.
     */
    private static String feed(String name) {
        return LibraryTest.class.getResource("/feeds/" + name).toString();
    }

    /**
     * Both station-search handlers must pass these same checks. Of the three items, the first
     * holds only the tunein base and has a null name, and the other two are stations; the third
     * must give null for ct, not an empty string.
     */
    private static void assertStations(List<StationSearchRssItem> items) {
        assertEquals(3, items.size());
        assertEquals("/sbin/tunein-station.pls", items.get(0).getBase());
        assertNull(items.get(0).getName());
        assertEquals("Jazz & Blues", items.get(1).getName());
        assertEquals("7", items.get(1).getId());
        assertEquals("Jazz", items.get(1).getGenre());
        assertEquals("Take Five", items.get(1).getCt());
        assertEquals("http://logo.test/7.png", items.get(1).getLogo());
        assertEquals("Talk One", items.get(2).getName());
        assertNull(items.get(2).getCt());
    }

    @Test
    public void handlersParseFeedsFromUrl() throws Exception {
        StationSearchHandler app = new StationSearchHandler(feed("stationsearch.xml"));
        app.processFeed();
        assertStations(app.getRssItems());

        // The library's handler of the same name reads the same feed and must produce an identical
        // list.
        co.mobiwise.library.XMLHandler.StationSearchHandler library =
                new co.mobiwise.library.XMLHandler.StationSearchHandler(feed("stationsearch.xml"));
        library.processFeed();
        assertStations(library.getRssItems());

        PrimaryGenreXmlHandler genres = new PrimaryGenreXmlHandler(feed("primarygenre.xml"));
        genres.processFeed();
        List<PrimaryGenreRssItem> items = genres.getRssItems();
        assertEquals(3, items.size());
        // Item 0 of the genre list carries the response status rather than a genre, so the genres
        // are items 1 and 2, and Comedy's count stays null.
        assertEquals("200", items.get(0).getStatusCode());
        assertEquals("Ok", items.get(0).getStatusText());
        assertEquals("Blues", items.get(1).getName());
        assertEquals("24", items.get(1).getId());
        assertEquals("0", items.get(1).getParentid());
        assertEquals("12", items.get(1).getCount());
        assertEquals("true", items.get(1).getHaschildren());
        assertEquals("Comedy", items.get(2).getName());
        assertNull(items.get(2).getCount());
    }

    @Test
    public void readsAndUpdatesCachedStation() {
        JCGSQLiteHelper db = new JCGSQLiteHelper(app());
        StationSearchRssItem station = new StationSearchRssItem();
        station.setId("7");
        station.setName("Jazz & Blues");
        station.setGenre("Jazz");
        station.setCt("Take Five");
        station.setBase("/sbin/tunein-station.pls");
        station.setSelectedLanguage("Jazz");
        db.createBook(station);

        // readBook takes a row number, not the station id 7, so this depends on the station being
        // the first row inserted into this test's database.
        StationSearchRssItem read = db.readBook(1);
        assertEquals("7", read.getId());
        assertEquals("Jazz & Blues", read.getName());
        assertEquals("Take Five", read.getCt());
        assertEquals("/sbin/tunein-station.pls", read.getBase());
        assertEquals("Jazz", read.getSelectedLanguage());

        read.setCt("So What");
        // updateBook returns the number of rows changed. It gives 1 while the id is 7, and 0 once
        // the id is one no row has, so rows are matched by station id.
        assertEquals(1, db.updateBook(read));
        assertEquals("So What", db.readBook(1).getCt());
        read.setId("unknown");
        assertEquals(0, db.updateBook(read));
        // A row number with no row gives null rather than throwing.
        assertNull(db.readBook(99));
    }

    @Test
    public void resolvesPlaylistsIntoStreams() throws Exception {
        GetStreamingUrl resolver = new GetStreamingUrl(app());
        // Both URLs in the .m3u come back, in file order.
        assertEquals(Arrays.asList("http://stream.radio.test/first", "http://stream.radio.test/second"),
                resolver.getStreamingUrl(feed("streams.m3u")));
        ShoutcastServer shoutcast = AppDriver.startShoutcast();
        try {
            // The server answers this tune-in URL with a one-entry .pls, and its File1 stream is
            // the only URL returned.
            assertEquals(Arrays.asList("http://stream.radio.test/paris-jazz"),
                    resolver.getStreamingUrl("http://yp.shoutcast.com/sbin/tunein-station.pls?id=1006"));
            // Id 1 is not among the server's stations, so it answers 404 and the resolver returns
            // an empty list instead of throwing.
            assertTrue(resolver.getStreamingUrl("http://yp.shoutcast.com/sbin/tunein-station.pls?id=1").isEmpty());
        } finally {
            shoutcast.stop();
        }
    }
}
