/*
 * Mutable holder of seven strings for one station, all null until their setters run and none
 * checked. Besides the station's own id, name, genre, logo and ct, it carries base and
 * selectedLanguage, which a caller sets alongside them.
 */
package com.ralvivio.world.fm.pojo;

/**
 * One station of a station or genre search feed; base is the feed's tune-in path and
 * selectedLanguage the category it was cached under.
 */
public class StationSearchRssItem {

    /**
     * A string, not a number, so ids must be compared with equals.
     */
    private String id;
    private String name;
    private String genre;
    private String logo;
    private String ct;
    private String base;
    private String selectedLanguage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getSelectedLanguage() {
        return selectedLanguage;
    }

    public void setSelectedLanguage(String selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }
}
