package com.almefen.gps.navigation.map.location.route.model;

/**
 * One review of a place from the Places details answer, as text.
 */
public class ReviewData {
    String authorName;
    String authorUrl;
    String language;
    String profilePhotoUrl;
    String rating;
    String relativeTimeDescription;
    String text;

    public String getAuthor_name() {
        return this.authorName;
    }

    public String getRating() {
        return this.rating;
    }

    public String getRelative_time_description() {
        return this.relativeTimeDescription;
    }

    public String getText() {
        return this.text;
    }

    public void setAuthor_name(String str) {
        this.authorName = str;
    }

    public void setAuthor_url(String str) {
        this.authorUrl = str;
    }

    public void setLanguage(String str) {
        this.language = str;
    }

    public void setProfile_photo_url(String str) {
        this.profilePhotoUrl = str;
    }

    public void setRating(String str) {
        this.rating = str;
    }

    public void setRelative_time_description(String str) {
        this.relativeTimeDescription = str;
    }

    public void setText(String str) {
        this.text = str;
    }
}
