package com.selrivia.ngn.util.concurrent;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe map whose entries also sit on a circular doubly linked list around a sentinel head
 * entry. A new key is linked just before head, so the list runs oldest first from head.getAfter().
 * The EvictionPolicy reorders the list on insertion and access, and names the entry to evict when
 * a new key would take the size past maxEntries. Iteration walks a snapshot of the list, so it
 * never throws ConcurrentModificationException, even when the map is changed meanwhile.
 */
public class ConcurrentLinkedHashMap<K, V> extends AbstractMap<K, V> {

    private final ConcurrentHashMap<K, Entry<K, V>> index;

    private final Entry<K, V> head = new Entry<K, V>(null, null);

    private final int maxEntries;

    private final EvictionPolicy policy;

    public ConcurrentLinkedHashMap(int initialCapacity, float loadFactor, int concurrencyLevel, int maxEntries, EvictionPolicy policy) {
        this.index = new ConcurrentHashMap<K, Entry<K, V>>(initialCapacity, loadFactor, concurrencyLevel);
        this.maxEntries = maxEntries;
        this.policy = policy;
        head.before = head;
        head.after = head;
    }

    @Override
    public V get(Object key) {
        Entry<K, V> e = index.get(key);
        if (e == null) {
            return null;
        }
        if (policy.accessOrder()) {
            synchronized (head) {
                moveBefore(e, policy.recordAccess(head, e));
            }
        }
        return e.value;
    }

    @Override
    public boolean containsKey(Object key) {
        return index.containsKey(key);
    }

    @Override
    public V put(K key, V value) {
        synchronized (head) {
            Entry<K, V> e = index.get(key);
            if (e != null) {
                V old = e.value;
                e.value = value;
                return old;
            }
            // The policy picks the victim among the old entries before the new one is linked.
            if (index.size() >= maxEntries) {
                unlink(policy.evictElement(head));
            }
            e = new Entry<K, V>(key, value);
            linkBefore(e, head);
            index.put(key, e);
            moveBefore(e, policy.recordInsertion(head, e));
            return null;
        }
    }

    @Override
    public V remove(Object key) {
        synchronized (head) {
            Entry<K, V> e = index.get(key);
            if (e == null) {
                return null;
            }
            unlink(e);
            return e.value;
        }
    }

    @Override
    public int size() {
        return index.size();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                List<Map.Entry<K, V>> snapshot = new ArrayList<Map.Entry<K, V>>(index.size());
                synchronized (head) {
                    for (Entry<K, V> e = head.after; e != head; e = e.after) {
                        snapshot.add(e);
                    }
                }
                return Collections.unmodifiableList(snapshot).iterator();
            }

            @Override
            public int size() {
                return index.size();
            }
        };
    }

    /**
     * Must hold the lock. A removed entry has null links.
     */
    @SuppressWarnings("unchecked")
    private void unlink(Entry<?, ?> victim) {
        Entry<K, V> e = (Entry<K, V>) victim;
        if (e == null || e == head || e.after == null) {
            return;
        }
        index.remove(e.key, e);
        e.before.after = e.after;
        e.after.before = e.before;
        e.before = null;
        e.after = null;
    }

    /**
     * Must hold the lock. Moves e to just before target; a null target leaves it where it is.
     */
    @SuppressWarnings("unchecked")
    private void moveBefore(Entry<K, V> e, Entry<?, ?> target) {
        if (target == null || target == e || e.after == null) {
            return;
        }
        e.before.after = e.after;
        e.after.before = e.before;
        linkBefore(e, (Entry<K, V>) target);
    }

    private void linkBefore(Entry<K, V> e, Entry<K, V> target) {
        e.before = target.before;
        e.after = target;
        target.before.after = e;
        target.before = e;
    }

    public static class Entry<K, V> implements Map.Entry<K, V> {

        private final K key;

        private volatile V value;

        private Entry<K, V> before;

        private Entry<K, V> after;

        Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        public Entry<K, V> getBefore() {
            return before;
        }

        public Entry<K, V> getAfter() {
            return after;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            V old = this.value;
            this.value = value;
            return old;
        }
    }
}
