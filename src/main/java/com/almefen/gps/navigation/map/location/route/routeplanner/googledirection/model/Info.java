package com.almefen.gps.navigation.map.location.route.routeplanner.googledirection.model;

/** A distance (metres) or a duration (seconds), with its text. */
public class Info {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
