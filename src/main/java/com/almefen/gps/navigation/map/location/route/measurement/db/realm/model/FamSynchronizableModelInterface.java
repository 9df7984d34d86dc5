package com.almefen.gps.navigation.map.location.route.measurement.db.realm.model;

import io.realm.Realm;
import io.realm.RealmModel;

/** A row kept in step with the cloud copy: a local id (-1 or lower: never stored) and a unique id. */
public interface FamSynchronizableModelInterface extends RealmModel {
    long getLocalId();

    void setLocalId(long localId);

    String getUniqueId();

    void setUniqueId(String uniqueId);

    /** Gives this row the next free local id of its class. */
    void generateNextId(Realm realm);
}
