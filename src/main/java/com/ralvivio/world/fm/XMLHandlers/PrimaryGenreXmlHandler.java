/*
 * Downloads an XML document from a URL and turns it into a list of PrimaryGenreRssItem objects
 * through SAX callbacks. processFeed drives the parse, and startElement and characters fill
 * rssItems as events arrive. A response element adds the first item, which later receives the
 * statusCode and statusText text. Each genre element after a genrelist adds one item built from
 * its attributes. State between callbacks is carried in boolean flags, and getRssItems returns the
 * same list object the handler fills.
 */
package com.ralvivio.world.fm.XMLHandlers;

import android.util.Log;

import com.ralvivio.world.fm.pojo.PrimaryGenreRssItem;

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

public class PrimaryGenreXmlHandler extends DefaultHandler {

    XMLReader reader;
    private String url = "";


    private boolean inGenre = false;
    /**
     * Set on the first genrelist element and never cleared, so genre elements only count after it.
     */
    private boolean genrelist=false;

    /**
     * These flags are set when a statusCode or statusText start tag is seen. The next characters
     * call stores that text and clears the flag.
     */
    private boolean bl_statusCode=false;
    private boolean bl_statusText=false;


    ArrayList<PrimaryGenreRssItem> rssItems = new ArrayList<PrimaryGenreRssItem>();



    public PrimaryGenreXmlHandler(String url){
        this.url = url;
    }

    /**
     * IOException is logged and rethrown. SAX and configuration errors are only logged, so the
     * caller gets whatever items were added before the failure.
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

        // Uses the local name from the namespace-aware parser. startsWith matches any element name
        // beginning with response.
        if(localName.startsWith("response"))
        {
            rssItems.add(new PrimaryGenreRssItem());
        }

       else if(localName.startsWith("genrelist"))
        {
            genrelist = true;
        }

        else if (genrelist) {
            if (localName.equals("genre")) {

                // Every genre gets a fresh item. An attribute missing from the tag leaves its
                // setter uncalled.
                rssItems.add(new PrimaryGenreRssItem());

                String name = attributes.getValue("name");
                String id = attributes.getValue("id");
                String parentid = attributes.getValue("parentid");
                String count = attributes.getValue("count");
                String haschildren = attributes.getValue("haschildren");



                if(name!=null)
                {
                    rssItems.get(rssItems.size() - 1).setName(name);
                }

                if(id!=null)
                {
                    rssItems.get(rssItems.size() - 1).setId(id);
                }

                if(parentid!=null)
                {
                    rssItems.get(rssItems.size() - 1).setParentid(parentid);
                }


                if(count!=null)
                {
                    rssItems.get(rssItems.size() - 1).setCount(count);
                }

                if(haschildren!=null)
                {
                    rssItems.get(rssItems.size() - 1).setHaschildren(haschildren);
                }


                inGenre = true;
            } else
                inGenre = false;


        }





        // Matched on qName, ignoring case, and checked whether or not genrelist was seen, so these
        // tags are picked up anywhere.
        if(qName.equalsIgnoreCase("statusCode"))
        {
            bl_statusCode=true;
        }


        if(qName.equalsIgnoreCase("statusText"))
        {
            bl_statusText=true;
        }



    }

    public void endDocument()
    {

    }

    public void endElement(String uri, String localName, String qName)
    {

        if (qName.equalsIgnoreCase("student")) {
            System.out.println("End Element :" + qName);
        }

    }

    public void characters(char ch[], int start, int length)
    {



       // Writes into the last item, so at least one item must already exist. If the text arrives
       // in several chunks, only the first is kept because the flag is cleared here.
       if(bl_statusText==true)
        {
            String value=new String(ch,start,length);
            rssItems.get(rssItems.size() - 1).setStatusText(value);
            bl_statusText=false;
        }

        if(bl_statusCode==true)
        {
            String value=new String(ch,start,length);
            bl_statusCode=false;
            rssItems.get(rssItems.size() - 1).setStatusCode(value);
        }






    }



    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<PrimaryGenreRssItem> getRssItems(){
        return rssItems;
    }


    public void setUrl(String url){
        this.url = url;
    }

    public String getUrl(){
        return url;
    }

}
