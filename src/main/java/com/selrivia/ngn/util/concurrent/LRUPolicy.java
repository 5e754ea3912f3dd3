package com.selrivia.ngn.util.concurrent;

/**
 * Access-ordered like MRUPolicy: recordAccess returns head, and recordInsertion returns null.
 */
public class LRUPolicy implements EvictionPolicy {

    public boolean accessOrder() {
        return true;
    }
    
    public boolean insertionOrder() { 
        return false; 
    }

    /**
     * Evicts the entry just after head, the least recently used, as FIFOPolicy does.
     */
    public ConcurrentLinkedHashMap.Entry<?, ?> evictElement(ConcurrentLinkedHashMap.Entry<?, ?> head) {
        return head.getAfter();
    }

    public ConcurrentLinkedHashMap.Entry<?, ?> recordInsertion(ConcurrentLinkedHashMap.Entry<?, ?> head, ConcurrentLinkedHashMap.Entry<?, ?> insertedEntry) {
        return null;
    }

    public ConcurrentLinkedHashMap.Entry<?, ?> recordAccess(ConcurrentLinkedHashMap.Entry<?, ?> head, ConcurrentLinkedHashMap.Entry<?, ?> accessedEntry) {
        return head;
    }
}
