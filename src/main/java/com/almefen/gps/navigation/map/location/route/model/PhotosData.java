/*
 * Empty type with no fields and only a no-argument constructor.
 */
package com.almefen.gps.navigation.map.location.route.model;

public class PhotosData {
    public PhotosData() {
    }
}
