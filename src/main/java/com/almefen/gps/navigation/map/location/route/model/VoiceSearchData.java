package com.almefen.gps.navigation.map.location.route.model;

/**
 * One row of the voice search history (DataHandler's voicehistory table): the place searched for
 * and isFav ("true"/"false").
 */
public class VoiceSearchData {
    private int id;
    private String place;
    private String isFav;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }
}
