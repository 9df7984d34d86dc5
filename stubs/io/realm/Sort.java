// Stand-in for Realm Java (io.realm): sort order of RealmQuery.findAllSorted.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
