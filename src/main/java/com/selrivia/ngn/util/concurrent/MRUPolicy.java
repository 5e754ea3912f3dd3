/*
 * Eviction policy that tracks access order and picks the entry just before the head for eviction.
 * Its access hook returns the head itself, while its insertion hook returns null.
 */
package com.selrivia.ngn.util.concurrent;

public class MRUPolicy implements EvictionPolicy {

    public boolean accessOrder() {
        return true;
    }
    
    public boolean insertionOrder() { 
        return false; 
    }

    public ConcurrentLinkedHashMap.Entry<?, ?> evictElement(ConcurrentLinkedHashMap.Entry<?, ?> head) {
        return head.getBefore();
    }

    public ConcurrentLinkedHashMap.Entry<?, ?> recordInsertion(ConcurrentLinkedHashMap.Entry<?, ?> head, ConcurrentLinkedHashMap.Entry<?, ?> insertedEntry) {
        return null;
    }

    public ConcurrentLinkedHashMap.Entry<?, ?> recordAccess(ConcurrentLinkedHashMap.Entry<?, ?> head, ConcurrentLinkedHashMap.Entry<?, ?> accessedEntry) {
        return head;
    }
}
