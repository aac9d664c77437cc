/*
 * Mutable holder for one station's four strings. No constructor sets them, so each stays null
 * until its setter runs, and no setter checks its value. Any caller that reads a field must cope
 * with null or with whatever string it was given.
 */
package co.mobiwise.library;

/**
 * One station of the play list: its playlist (tune-in) url, name, genre and logo.
 */
public class PlayListMetaData
{

    private String streamingUrl;
    private String name;
    private String genre;
    private String logo;

    public String getStreamingUrl()
    {
        return streamingUrl;
    }

    public void setStreamingUrl(String streamingUrl)
    {
        this.streamingUrl = streamingUrl;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getGenre()
    {
        return genre;
    }

    public void setGenre(String genre)
    {
        this.genre = genre;
    }

    public String getLogo()
    {
        return logo;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }
}
