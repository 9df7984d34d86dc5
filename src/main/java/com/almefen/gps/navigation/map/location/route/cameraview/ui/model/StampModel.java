package com.almefen.gps.navigation.map.location.route.cameraview.ui.model;

/** A built-in stamp template (AppConstant.STAMP_FORMAT_1..12) and whether it is premium now. */
public class StampModel {
    private int stampId;
    private boolean premium;

    public int getStampId() {
        return stampId;
    }

    public void setStampId(int stampId) {
        this.stampId = stampId;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }
}
