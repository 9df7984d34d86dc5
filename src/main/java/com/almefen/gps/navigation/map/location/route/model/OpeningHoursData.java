/*
 * Serializable holder of one open-now flag, kept as a string and null until set.
 */
package com.almefen.gps.navigation.map.location.route.model;

import java.io.Serializable;

public class OpeningHoursData implements Serializable {
    String openNow;

    public String getOpen_now() {
        return this.openNow;
    }

    public void setOpen_now(String openNow) {
        this.openNow = openNow;
    }
}
