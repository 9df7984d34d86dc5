/*
 * Holds one place review as text fields written through setters. Only the author name, rating,
 * relative time and text can be read back through getters.
 */
package com.almefen.gps.navigation.map.location.route.model;

/**
 * One review of a place from the Places details answer, as text.
 */
public class ReviewData {
    String authorName;
    /**
     * The author URL, language and photo URL have setters only, so code outside this package can't
     * read them back.
     */
    String authorUrl;
    String language;
    String profilePhotoUrl;
    /**
     * The rating is kept as text, and no range is checked.
     */
    String rating;
    String relativeTimeDescription;
    String text;

    /**
     * Returns null until setAuthor_name has run.
     */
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

    public void setAuthor_name(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthor_url(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setProfile_photo_url(String profilePhotoUrl) {
        this.profilePhotoUrl = profilePhotoUrl;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRelative_time_description(String relativeTimeDescription) {
        this.relativeTimeDescription = relativeTimeDescription;
    }

    public void setText(String text) {
        this.text = text;
    }
}
