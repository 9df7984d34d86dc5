// Stand-in for Realm Java (io.realm): base class of models; managed objects are the ones a Realm store holds.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** Removes this stored object from its Realm. */
    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return Realm.storeOf(object) != null;
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        Realm.Store store = Realm.storeOf(object);
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.delete(object);
    }
}
