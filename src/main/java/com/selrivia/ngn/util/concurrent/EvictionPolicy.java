/*
 * Strategy for a ConcurrentLinkedHashMap's ordering and eviction: two flags select the order
 * tracked, and three hooks receive the list head and return an entry.
 */
package com.selrivia.ngn.util.concurrent;

public interface EvictionPolicy {
    
    boolean accessOrder();
    
    boolean insertionOrder();

    ConcurrentLinkedHashMap.Entry<?, ?> evictElement(ConcurrentLinkedHashMap.Entry<?, ?> head);

    ConcurrentLinkedHashMap.Entry<?, ?> recordInsertion(ConcurrentLinkedHashMap.Entry<?, ?> head, ConcurrentLinkedHashMap.Entry<?, ?> insertedEntry);

    ConcurrentLinkedHashMap.Entry<?, ?> recordAccess(ConcurrentLinkedHashMap.Entry<?, ?> head, ConcurrentLinkedHashMap.Entry<?, ?> accessedEntry);
}
