package com.almefen.gps.navigation.map.location.route.cameraview.ui.model;

/** A part of the stamp that can be shown or hidden; its state is kept in preferences under spKey. */
public class TemplateModel {
    private final String title;
    private final boolean selected;
    private final String spKey;

    public TemplateModel(String title, boolean selected, String spKey) {
        this.title = title;
        this.selected = selected;
        this.spKey = spKey;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getSpKey() {
        return spKey;
    }
}
