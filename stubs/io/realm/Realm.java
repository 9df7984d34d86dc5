// Stand-in for Realm Java (io.realm): Realm's native engine cannot load on this JVM, so each configuration
// keeps its model objects in memory for the life of the process. A managed object is the instance that the
// store holds: copyToRealm(OrUpdate) stores a copy and returns it, copyFromRealm hands out detached deep copies,
// and a transaction whose body throws in executeTransaction is rolled back. Fields are read by reflection;
// fields marked @Ignore, static or transient are not stored.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

public class Realm {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration = new RealmConfiguration.Builder().build();

    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    /** Nothing to set up: the stores live in memory. */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    /** Instances of configurations with the same name share one store. */
    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            // A configuration is matched by its name alone in this stub, so two configurations
            // with the same name but other settings share one store; Realm instead throws
            // IllegalArgumentException when a file is opened with a configuration that differs
            // from the one already in use.
            return new Realm(STORES.computeIfAbsent(configuration.name, name -> new Store()));
        }
    }

    static Store storeOf(Object object) {
        synchronized (STORES) {
            for (Store store : STORES.values()) {
                if (store.holds(object)) {
                    return store;
                }
            }
        }
        return null;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /** Stores a copy; a stored object with the same @PrimaryKey value is an error. */
    public <E extends RealmModel> E copyToRealm(E object) {
        // No write transaction is needed in this stub; Realm throws IllegalStateException when
        // copyToRealm or copyToRealmOrUpdate runs outside one.
        return store.copyIn(object, false, new IdentityHashMap<>());
    }

    /** Stores a copy, replacing the values of the stored object with the same @PrimaryKey value. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store.copyIn(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        // An object that the store does not hold is copied all the same in this stub, whereas
        // Realm throws IllegalArgumentException when asked to copy an unmanaged object.
        return store.copyOut(object, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        Map<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(store.copyOut(object, done));
        }
        return copies;
    }

    public void beginTransaction() {
        // A second begin without a commit just overwrites the saved state in this stub; Realm
        // throws IllegalStateException when a write transaction is already open.
        store.begin();
    }

    public void commitTransaction() {
        // Committing with no open transaction does nothing in this stub; Realm throws
        // IllegalStateException.
        store.commit();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            store.rollback();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Closing does nothing in this stub, so the instance stays usable; Realm makes a closed
     * instance throw IllegalStateException on further use.
     */
    public void close() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** The objects of one configuration, per class, and the state saved when a transaction began. */
    static final class Store {
        private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

        private final Map<Class<?>, List<RealmModel>> objects = new HashMap<>();
        private Map<Class<?>, List<RealmModel>> savedObjects;
        private Map<Object, Object[]> savedValues;

        synchronized List<RealmModel> all(Class<?> clazz) {
            return new ArrayList<>(objects.getOrDefault(clazz, Collections.emptyList()));
        }

        synchronized boolean holds(Object object) {
            return object != null && indexOf(objects.getOrDefault(object.getClass(), Collections.emptyList()), object) >= 0;
        }

        @SuppressWarnings("unchecked")
        synchronized <E> E copyIn(E source, boolean update, Map<Object, Object> done) {
            if (holds(source)) {
                return source;
            }
            if (done.containsKey(source)) {
                return (E) done.get(source);
            }
            List<RealmModel> list = objects.computeIfAbsent(source.getClass(), c -> new ArrayList<>());
            E target = null;
            Field key = primaryKey(source.getClass());
            if (key != null) {
                Object id = read(key, source);
                for (RealmModel stored : list) {
                    if (Objects.equals(read(key, stored), id)) {
                        if (!update) {
                            throw new IllegalArgumentException("Primary key value already exists: " + id);
                        }
                        target = (E) stored;
                    }
                }
            }
            if (target == null) {
                target = newInstance(source);
                list.add((RealmModel) target);
            }
            done.put(source, target);
            for (Field field : fields(source.getClass())) {
                write(field, target, convert(read(field, source), model -> copyIn(model, update, done)));
            }
            return target;
        }

        @SuppressWarnings("unchecked")
        synchronized <E> E copyOut(E source, Map<Object, Object> done) {
            if (done.containsKey(source)) {
                return (E) done.get(source);
            }
            E copy = newInstance(source);
            done.put(source, copy);
            for (Field field : fields(source.getClass())) {
                write(field, copy, convert(read(field, source), model -> copyOut(model, done)));
            }
            return copy;
        }

        /** Removes the object; links to it become null and lists drop it. */
        synchronized void delete(Object object) {
            List<RealmModel> list = objects.get(object.getClass());
            list.remove(indexOf(list, object));
            for (List<RealmModel> stored : objects.values()) {
                for (RealmModel other : stored) {
                    for (Field field : fields(other.getClass())) {
                        Object value = read(field, other);
                        if (value == object) {
                            write(field, other, null);
                        } else if (value instanceof RealmList) {
                            ((RealmList<?>) value).removeIf(element -> element == object);
                        }
                    }
                }
            }
        }

        synchronized void begin() {
            savedObjects = new HashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> entry : objects.entrySet()) {
                savedObjects.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (RealmModel object : entry.getValue()) {
                    List<Field> fields = fields(object.getClass());
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = convert(read(fields.get(i), object), model -> model);
                    }
                    savedValues.put(object, values);
                }
            }
        }

        synchronized void commit() {
            savedObjects = null;
            savedValues = null;
        }

        synchronized void rollback() {
            objects.clear();
            objects.putAll(savedObjects);
            for (Map.Entry<Object, Object[]> entry : savedValues.entrySet()) {
                List<Field> fields = fields(entry.getKey().getClass());
                for (int i = 0; i < fields.size(); i++) {
                    write(fields.get(i), entry.getKey(), entry.getValue()[i]);
                }
            }
            commit();
        }

        /** Follows a field name or a dotted link path such as "group.name"; a null link gives null. */
        static Object path(Object object, String path) {
            for (String name : path.split("\\.")) {
                if (object == null) {
                    return null;
                }
                object = read(field(object.getClass(), name), object);
            }
            return object;
        }

        private static Object convert(Object value, UnaryOperator<Object> model) {
            if (value instanceof RealmModel) {
                return model.apply(value);
            }
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmModel ? model.apply(element) : element);
                }
                return list;
            }
            return value;
        }

        private static int indexOf(List<RealmModel> list, Object object) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == object) {
                    return i;
                }
            }
            return -1;
        }

        private static List<Field> fields(Class<?> clazz) {
            return FIELDS.computeIfAbsent(clazz, c -> {
                List<Field> fields = new ArrayList<>();
                for (Class<?> k = c; k != null && k != Object.class && k != RealmObject.class; k = k.getSuperclass()) {
                    for (Field field : k.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                                && !field.isAnnotationPresent(Ignore.class)) {
                            field.setAccessible(true);
                            fields.add(field);
                        }
                    }
                }
                return fields;
            });
        }

        private static Field field(Class<?> clazz, String name) {
            for (Field field : fields(clazz)) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
            throw new IllegalArgumentException("Invalid field name '" + name + "' in " + clazz.getSimpleName());
        }

        private static Field primaryKey(Class<?> clazz) {
            for (Field field : fields(clazz)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
            return null;
        }

        private static Object read(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void write(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @SuppressWarnings("unchecked")
        private static <E> E newInstance(E like) {
            try {
                java.lang.reflect.Constructor<?> constructor = like.getClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                return (E) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("A model needs a no-argument constructor: " + like.getClass(), e);
            }
        }
    }
}
