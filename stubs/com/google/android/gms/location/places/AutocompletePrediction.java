/* Stand-in for legacy Google Play services Places (com.google.android.gms.location.places.AutocompletePrediction): one address found for a query. */
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String fullText;

    AutocompletePrediction(String placeId, String fullText) {
        this.placeId = placeId;
        this.fullText = fullText;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The app asks for plain text (no match style). */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return fullText;
    }
}
