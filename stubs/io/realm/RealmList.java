// Stand-in for Realm Java (io.realm): a to-many field of a model; a plain list here.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
