/*
 * Callback that delivers a text string once it is available.
 */
package com.almefen.gps.navigation.map.location.route.measurement.views.components.account_button;

public interface GetSecondaryStringInterface {
    void onStringReceived(String string);
}
