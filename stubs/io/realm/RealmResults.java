// Stand-in for Realm Java (io.realm): the matches of a RealmQuery, taken when the query ran (not live).
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final List<E> matches;

    RealmResults(List<E> matches) {
        this.matches = matches;
    }

    @Override
    public E get(int index) {
        return matches.get(index);
    }

    @Override
    public int size() {
        return matches.size();
    }
}
