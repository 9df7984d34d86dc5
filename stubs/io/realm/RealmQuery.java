// Stand-in for Realm Java (io.realm): a query over the objects of one class in the in-memory store. Conditions
// are joined by AND; or() joins the next condition to the previous one by OR; not() negates the next condition.
// Field names may be link paths such as "group.rlLocalId".
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm.Store store;
    private final Class<E> clazz;
    /** AND of ORs. */
    private final List<List<Predicate<Object>>> terms = new ArrayList<>();
    private boolean or;
    private boolean not;

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return add(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return add(field, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, Boolean value) {
        return add(field, v -> !Objects.equals(v, value));
    }

    /**
     * Realm throws IllegalArgumentException for an empty values array; this stub accepts it, and
     * the condition then matches no object.
     */
    public RealmQuery<E> in(String field, Long[] values) {
        return add(field, v -> {
            for (Long value : values) {
                if (same(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return add(field, v -> v != null && (casing == Case.INSENSITIVE
                ? v.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                : v.toString().contains(value)));
    }

    public RealmQuery<E> not() {
        not = !not;
        return this;
    }

    public RealmQuery<E> or() {
        or = true;
        return this;
    }

    public E findFirst() {
        List<E> matches = matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches());
    }

    /** Nulls come first in ascending order; equal values keep the stored order. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAllSorted(String field, Sort order) {
        List<E> matches = matches();
        matches.sort((a, b) -> {
            Object x = Realm.Store.path(a, field);
            Object y = Realm.Store.path(b, field);
            int result = x == null || y == null ? (x == null ? (y == null ? 0 : -1) : 1) : ((Comparable<Object>) x).compareTo(y);
            return order == Sort.DESCENDING ? -result : result;
        });
        return new RealmResults<>(matches);
    }

    public long count() {
        return matches().size();
    }

    private RealmQuery<E> add(String field, Predicate<Object> test) {
        boolean negate = not;
        Predicate<Object> condition = object -> test.test(Realm.Store.path(object, field)) != negate;
        if (or && !terms.isEmpty()) {
            terms.get(terms.size() - 1).add(condition);
        } else {
            List<Predicate<Object>> term = new ArrayList<>();
            term.add(condition);
            terms.add(term);
        }
        or = false;
        not = false;
        return this;
    }

    private static boolean same(Object stored, Long value) {
        return stored instanceof Number && value != null ? ((Number) stored).longValue() == value : Objects.equals(stored, value);
    }

    @SuppressWarnings("unchecked")
    private List<E> matches() {
        List<E> matches = new ArrayList<>();
        for (RealmModel object : store.all(clazz)) {
            boolean all = true;
            for (List<Predicate<Object>> term : terms) {
                all &= term.stream().anyMatch(condition -> condition.test(object));
            }
            if (all) {
                matches.add((E) object);
            }
        }
        return matches;
    }
}
