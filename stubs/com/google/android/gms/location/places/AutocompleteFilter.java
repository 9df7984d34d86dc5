/*
 * Stand-in for legacy Google Play services Places (com.google.android.gms.location.places.AutocompleteFilter):
 * a filter on prediction types. The app passes none, so none can be made.
 */
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    private AutocompleteFilter() {
    }
}
