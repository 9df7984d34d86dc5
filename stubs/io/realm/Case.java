// Stand-in for Realm Java (io.realm): case handling of RealmQuery.contains.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
