package com.ralvivio.world.fm.pojo;

/**
 * One category name on a dashboard page.
 */
public class DashboardPojo {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
