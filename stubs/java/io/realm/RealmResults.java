/*
 * Stand-in for Realm's Java SDK (io.realm): the objects a query found; deleting through it removes
 * them from the in-memory store of Realm.java.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    public boolean load() {
        return true;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public boolean deleteFirstFromRealm() {
        return !objects.isEmpty() && delete(objects.remove(0));
    }

    public boolean deleteLastFromRealm() {
        return !objects.isEmpty() && delete(objects.remove(objects.size() - 1));
    }

    public boolean deleteAllFromRealm() {
        boolean deleted = false;
        while (!objects.isEmpty()) {
            deleted |= deleteFirstFromRealm();
        }
        return deleted;
    }

    /**
     * Realm throws when deleting outside a write transaction and restores deletions on
     * cancelTransaction; this stub does neither.
     */
    private boolean delete(E object) {
        return realm.table(clazz).remove(object);
    }
}
