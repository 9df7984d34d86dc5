package com.almefen.gps.navigation.map.location.route.measurement.db.realm;

import java.util.UUID;

public class RealmUtils {
    /** A 36-character id of letters, digits and hyphens. */
    public static String generateRandomUniqueId() {
        return UUID.randomUUID().toString();
    }
}
