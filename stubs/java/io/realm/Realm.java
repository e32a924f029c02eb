/*
 * Stand-in for Realm's Java SDK (io.realm), which needs its native library and Gradle's bytecode
 * step and so cannot run on the JVM. Only the members the app calls are here: an in-memory store
 * of model objects, shared by every instance in the process.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Realm DEFAULT = new Realm();
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private List<RealmObject> created;

    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return DEFAULT;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        created = new ArrayList<>();
    }

    public void commitTransaction() {
        created = null;
    }

    /**
     * Drops the objects created since beginTransaction.
     */
    public void cancelTransaction() {
        for (RealmObject object : created) {
            table(object.getClass()).remove(object);
        }
        created = null;
    }

    /**
     * The store lives in memory for the whole process, so an instance holds nothing to release.
     */
    public void close() {
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            table(clazz).add(object);
            if (created != null) {
                created.add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    synchronized List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }
}
