/*
 * Mutable holder of seven strings, all null until set and none checked. Number-like values such as
 * count and parentid stay strings, so a caller must parse them before comparing or adding. Genre
 * data and status data share this one type, so an instance may have only one of those groups
 * filled.
 */
package com.ralvivio.world.fm.pojo;

/**
 * One genre of the primary genre feed, or the response item that holds its status.
 */
public class PrimaryGenreRssItem {

    private String name;
    private String id;
    private String parentid;
    private String count;
    /**
     * Kept as the text received; nothing here turns it into a boolean.
     */
    private String haschildren;
    private String statusCode;
    private String statusText;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getHaschildren() {
        return haschildren;
    }

    public void setHaschildren(String haschildren) {
        this.haschildren = haschildren;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
