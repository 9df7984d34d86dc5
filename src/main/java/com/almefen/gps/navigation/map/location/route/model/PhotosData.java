package com.almefen.gps.navigation.map.location.route.Model;

/**
 * Holds no data. It exists only as a placeholder type.
 */
public class PhotosData {
    public PhotosData() {
    }
}
