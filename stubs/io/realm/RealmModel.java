// Stand-in for Realm Java (io.realm): the native engine cannot load on this JVM, so objects are kept in memory.
package io.realm;

/** Marker for classes that a Realm stores. */
public interface RealmModel {
}
