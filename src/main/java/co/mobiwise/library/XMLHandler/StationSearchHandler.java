/*
 * Downloads an XML station listing and turns it into StationSearchRssItem objects through SAX
 * callbacks. processFeed configures a namespace-aware reader, registers this object as its content
 * handler and parses the stream, so items pile up in rssItems as a side effect of parsing. All
 * data comes from tag attributes read in startElement, and the other callbacks do nothing. Call
 * processFeed before getRssItems; nothing in this class clears the list, so a second call appends
 * to the first result.
 */
package co.mobiwise.library.XMLHandler;

import android.util.Log;

import com.ralvivio.world.fm.pojo.StationSearchRssItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class StationSearchHandler extends DefaultHandler {

    /**
     * Read only when processFeed runs, so setUrl must come before that call.
     */
    private String url = "";
    XMLReader reader;

    // === Current RSS items being parsed
    ArrayList<StationSearchRssItem> rssItems = new ArrayList<>();

    StringBuffer buf_description = new StringBuffer();

    // === State keepers
    private boolean inTuneIn = false;
    private boolean inStation = false;
    /**
     * Turns true at the first stationlist tag and nothing resets it, so every later tag is
     * examined.
     */
    private boolean inItem = false;

    // === Current tag value
    private StringBuffer tunein = new StringBuffer();
    private StringBuffer station = new StringBuffer();

    boolean notFirstTime = false;

    public StationSearchHandler (String url)
    {
        this.url = url;
    }

    /**
     * Downloads the feed at the url and parses it into the RSS items.
     *
     * @throws IOException if the feed cannot be read
     */
    public void processFeed() throws IOException
    {
        try {
            Log.i("Inside ", "ProcessFeed Method");

            // === Request RSS ===
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Without namespace processing a SAX reader may pass an empty localName, and
            // startElement compares only localName.
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            reader = parser.getXMLReader();
            // Do not resolve external entities from the downloaded document
            try {
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // A reader that lacks either feature throws here; the warning is logged and
                // parsing goes on with the reader's default entity handling.
                Log.w("SAXException", e.toString());
            }
            reader.setContentHandler(this);

            URL urlObj = new URL(url);
            // try-with-resources closes the stream whether parsing ends normally or throws.
            try (InputStream inputStream = urlObj.openStream()) {
                reader.parse(new InputSource(inputStream)); // <== At this point parse!
            }
        } catch (IOException e)
        {
            Log.e("IOException", e.toString());
            // Read failures reach the caller after logging, while parse and setup errors below are
            // only logged, so a malformed feed returns quietly with the items built before the
            // error.
            throw e;
        } catch (SAXException e)
        {
            Log.e("SAXException", e.toString());
        } catch (ParserConfigurationException e)
        {
            Log.e("ParserConfigurationException", e.toString());
        }
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName,
                             Attributes atts) throws SAXException {

        // Uses startsWith rather than equals, so any tag whose local name begins with stationlist
        // adds a new, empty item.
        if (localName.startsWith("stationlist")) {
            this.inItem = true;
            rssItems.add(new StationSearchRssItem()); // Empty RssItem Created
        } else if (this.inItem)
        {
            if (localName.equals("tunein"))
            {
                // inItem is only true once an item exists, so the list is never empty here; the
                // base goes on the latest item, which is the stationlist item if no station came
                // first. A missing attribute stores null.
                String baseUrl = atts.getValue("base");
                rssItems.get(rssItems.size() - 1).setBase(baseUrl);
                inTuneIn = true;
            } else
            {
                inTuneIn = false;
            }

            if (localName.equals("station"))
            {
                // Each station tag adds a fresh item; absent attributes are skipped below so those
                // fields keep their defaults.
                rssItems.add(new StationSearchRssItem());

                String name = atts.getValue("name");
                String id = atts.getValue("id");
                String ct = atts.getValue("ct");
                String logo = atts.getValue("logo");
                String genre = atts.getValue("genre");

                if (name != null)
                {
                    rssItems.get(rssItems.size() - 1).setName(name);
                }
                if (id != null)
                {
                    rssItems.get(rssItems.size() - 1).setId(id);
                }
                if (ct != null)
                {
                    rssItems.get(rssItems.size() - 1).setCt(ct);
                }
                if (logo != null)
                {
                    rssItems.get(rssItems.size() - 1).setLogo(logo);
                }
                if (genre != null)
                {
                    rssItems.get(rssItems.size() - 1).setGenre(genre);
                }
                inStation = true;
            } else
            {
                inStation = false;
            }
        }
    }

    /**
     * With nothing done at end tags, the flags keep their value until the next start tag.
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName) {


    }

    @Override
    public void characters(char ch[], int start, int length) {
    }

    @Override
    public void endDocument() {

    }

    /**
     * Returns the live list, so changes made by the caller show up in this handler.
     */
    public ArrayList<StationSearchRssItem> getRssItems()
    {
        return rssItems;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
