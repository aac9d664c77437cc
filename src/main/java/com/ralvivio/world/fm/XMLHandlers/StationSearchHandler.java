/*
 * Downloads a station search XML document from a URL and turns it into a list of
 * StationSearchRssItem objects through SAX callbacks. processFeed drives the parse, and
 * startElement fills rssItems. A stationlist element adds a first item and opens the list. A
 * tunein element records its base attribute on the most recent item, and each station element adds
 * one item built from its attributes. Element text is ignored, since endElement and characters do
 * nothing.
 */
package com.ralvivio.world.fm.XMLHandlers;

import android.util.Log;

import com.ralvivio.world.fm.pojo.StationSearchRssItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class StationSearchHandler extends DefaultHandler {

    XMLReader reader;
    private String url = "";

    private boolean inTuneIn = false;
    private boolean inStation = false;
    /**
     * Set by the first stationlist element and never cleared. tunein and station elements count
     * only after it.
     */
    private boolean inItem = false;

    private StringBuffer tunein = new StringBuffer();
    private StringBuffer station = new StringBuffer();

    ArrayList<StationSearchRssItem> rssItems = new ArrayList<StationSearchRssItem>();
    StringBuffer buf_description = new StringBuffer();

    boolean notFirstTime = false;

    public StationSearchHandler(String url){
        this.url = url;
    }

    /**
     * IOException is logged and rethrown. SAX and configuration errors are only logged, leaving
     * rssItems with whatever was parsed before the failure.
     */
    public void processFeed() throws IOException {
        try {
            Log.i("Inside ","ProcessFeed Method");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            reader = parser.getXMLReader();
            reader.setContentHandler(this);
            // External entities resolve to empty input
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // try-with-resources closes the URL stream whether parsing succeeds or throws.
            try (InputStream inputStream = new URL(url).openStream()) {
                reader.parse(new InputSource(inputStream));
            }
        }

        catch(IOException iOE)
        {
            Log.e("IOException",iOE.toString());
            throw iOE;
        }

        catch(SAXException ex)
        {
            Log.e("SAXException",ex.toString());
        }

        catch(ParserConfigurationException ex)
        {
            Log.e("ParserConfigurationException",ex.toString());
        }

    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {


        // If a tunein tag comes before any station, its base is stored on the item added here.
        if(localName.startsWith("stationlist"))
        {
            inItem = true;
            rssItems.add(new StationSearchRssItem());
        }

        else if (inItem) {
            if (localName.equals("tunein")) {

                String base = attributes.getValue("base");
                // base is stored even when the attribute is absent, in which case getValue yields
                // null. The station fields, by contrast, are set only when present.
                rssItems.get(rssItems.size() - 1).setBase(base);
                inTuneIn = true;
            } else
                inTuneIn = false;


            if (localName.equals("station")) {

                // Each station appends its own item, so the list holds the stationlist item
                // followed by one item per station, in document order.
                rssItems.add(new StationSearchRssItem());

                String name = attributes.getValue("name");
                String id = attributes.getValue("id");
                String ct = attributes.getValue("ct");
                String logo = attributes.getValue("logo");
                String genre = attributes.getValue("genre");


                if(name!=null)
                {
                    rssItems.get(rssItems.size() - 1).setName(name);
                }

                if(id!=null)
                {
                    rssItems.get(rssItems.size() - 1).setId(id);
                }

                if(ct!=null)
                {
                    rssItems.get(rssItems.size() - 1).setCt(ct);
                }


                if(logo!=null)
                {
                    rssItems.get(rssItems.size() - 1).setLogo(logo);
                }


                if(genre!=null)
                {
                    rssItems.get(rssItems.size() - 1).setGenre(genre);
                }

                inStation = true;
            } else
                inStation = false;


        }


    }

    public void endDocument()
    {

    }

    public void endElement(String uri, String localName, String qName)
    {


    }

    /**
     * Text content is not collected, so all station data comes from attributes.
     */
    public void characters(char ch[], int start, int length)
    {

    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<StationSearchRssItem> getRssItems(){
        return rssItems;
    }


    public void setUrl(String url){
        this.url = url;
    }

    public String getUrl(){
        return url;
    }

}
