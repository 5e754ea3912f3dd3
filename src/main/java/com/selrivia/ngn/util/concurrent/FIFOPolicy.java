/*
 * Eviction policy that tracks neither access nor insertion order and picks the entry just after
 * the head for eviction. Its insertion and access hooks do nothing and return null.
 */
package com.selrivia.ngn.util.concurrent;

public class FIFOPolicy implements EvictionPolicy {

    public boolean accessOrder() {
        return false;
    }
    
    public boolean insertionOrder() { 
        return false; 
    }

    public ConcurrentLinkedHashMap.Entry<?, ?> evictElement(ConcurrentLinkedHashMap.Entry<?, ?> head) {
        return head.getAfter();
    }

    public ConcurrentLinkedHashMap.Entry<?, ?> recordInsertion(ConcurrentLinkedHashMap.Entry<?, ?> head, ConcurrentLinkedHashMap.Entry<?, ?> insertedEntry) {
        return null;
    }

    public ConcurrentLinkedHashMap.Entry<?, ?> recordAccess(ConcurrentLinkedHashMap.Entry<?, ?> head, ConcurrentLinkedHashMap.Entry<?, ?> accessedEntry) {
        return null;
    }
}
