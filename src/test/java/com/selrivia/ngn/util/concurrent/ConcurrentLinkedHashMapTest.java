/*
 * Tests ConcurrentLinkedHashMap ordering and eviction under the FIFO, MRU and LRU policies. The
 * order of entrySet and values iteration shows which entry each policy moved or dropped.
 */
package com.selrivia.ngn.util.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrivia.ngn.net.udp.UDPRetryObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ConcurrentLinkedHashMapTest {

    /**
     * Collects the keys in entrySet iteration order, which the asserts use to check ordering.
     */
    private static <V> List<Integer> keys(ConcurrentLinkedHashMap<Integer, V> map) {
        List<Integer> keys = new ArrayList<Integer>();
        for (Map.Entry<Integer, V> kv : map.entrySet()) {
            keys.add(kv.getKey());
        }
        return keys;
    }

    @Test
    public void lruKeepsTheNewestAndMovesAccessedEntriesLast() {
        // The fourth argument caps the size, so of 100 puts only keys 90..99 remain. The get(98)
        // then moves 98 to the end, giving 90..97, 99, 98, and values must follow that same order.
        ConcurrentLinkedHashMap<Integer, UDPRetryObject> map =
                new ConcurrentLinkedHashMap<Integer, UDPRetryObject>(10, 0.75f, 2, 10, new LRUPolicy());
        for (int i = 0; i < 100; i++) {
            UDPRetryObject ro = new UDPRetryObject();
            ro.SeqId = i;
            map.put(i, ro);
        }
        map.get(98);

        List<Integer> expected = Arrays.asList(90, 91, 92, 93, 94, 95, 96, 97, 99, 98);
        assertEquals(expected, keys(map));
        List<Integer> seqIds = new ArrayList<Integer>();
        for (UDPRetryObject ro : map.values()) {
            seqIds.add(ro.SeqId);
        }
        assertEquals(expected, seqIds);
    }

    @Test
    public void eachPolicyEvictsItsOwnVictim() {
        EvictionPolicy[] policies = {new FIFOPolicy(), new MRUPolicy(), new LRUPolicy()};
        // After putting 1, 2, 3 and reading 2, putting 4 overflows the cap of 3. FIFO drops 1, the
        // oldest insert, and keeps 2, 3, 4 in order. MRU drops 2, the last accessed. LRU had moved
        // 2 behind 3, so it drops 1 and leaves 3, 2, 4.
        List<?>[] expected = {Arrays.asList(2, 3, 4), Arrays.asList(1, 3, 4), Arrays.asList(3, 2, 4)};
        for (int p = 0; p < policies.length; p++) {
            ConcurrentLinkedHashMap<Integer, String> map =
                    new ConcurrentLinkedHashMap<Integer, String>(4, 0.75f, 1, 3, policies[p]);
            map.put(1, "a");
            map.put(2, "b");
            map.put(3, "c");
            assertEquals("b", map.get(2));
            map.put(4, "d");
            // The policy's class name is the assert message, so a failure shows which policy
            // broke.
            assertEquals(policies[p].getClass().getSimpleName(), expected[p], keys(map));
            assertEquals(3, map.size());
        }
    }

    @Test
    public void removingThroughTheMapWhileIteratingGoesOn() {
        ConcurrentLinkedHashMap<Integer, String> map =
                new ConcurrentLinkedHashMap<Integer, String>(8, 0.75f, 2, 100, new LRUPolicy());
        for (int i = 1; i <= 5; i++) {
            map.put(i, "v" + i);
        }
        List<Integer> seen = new ArrayList<Integer>();
        // Removing the current key and adding key + 10 during iteration must not throw. Iteration
        // still visits only the five original keys, and the new keys end up in insertion order;
        // with a cap of 100, nothing is evicted.
        for (Map.Entry<Integer, String> kv : map.entrySet()) {
            seen.add(kv.getKey());
            map.remove(kv.getKey());
            map.put(kv.getKey() + 10, "new");
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), seen);
        assertEquals(Arrays.asList(11, 12, 13, 14, 15), keys(map));
        assertTrue(!map.containsKey(1) && map.containsKey(11));
    }
}
