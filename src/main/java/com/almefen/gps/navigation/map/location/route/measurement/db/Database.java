/*
 * Lazily creates one shared holder for the Realm configuration of measurements.realm, limited to
 * the classes listed in DatabaseModule.
 */
package com.almefen.gps.navigation.map.location.route.measurement.db;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/** Opens the measurement store. */
public class Database {
    private static Database database;
    private final RealmConfiguration configuration =
            new RealmConfiguration.Builder().name("measurements.realm").modules(new DatabaseModule()).build();

    public static synchronized Database getDatabase() {
        if (database == null) {
            database = new Database();
        }
        return database;
    }

    public Realm getRealmInstance() {
        // Each call opens a Realm instance that the caller has to close.
        return Realm.getInstance(configuration);
    }
}
