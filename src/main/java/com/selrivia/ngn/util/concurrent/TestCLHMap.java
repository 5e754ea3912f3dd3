/*
 * Manual check of ConcurrentLinkedHashMap with an LRUPolicy: puts 100 UDPRetryObject values keyed
 * 0 to 99, each with SeqId equal to its key, reads key 98, then prints the map through entrySet
 * and through values.
 */
package com.selrivia.ngn.util.concurrent;

import com.selrivia.ngn.net.udp.UDPRetryObject;

import java.util.Map;

public class TestCLHMap {

    public static void main(String[] args) {
        ConcurrentLinkedHashMap<Integer, UDPRetryObject> map = 
                new ConcurrentLinkedHashMap<Integer, UDPRetryObject>(10,0.75f,2,10, new LRUPolicy());
        
        for (int i = 0; i < 100; i++) {
            UDPRetryObject ro = new UDPRetryObject();
            ro.SeqId = i;
            map.put(i, ro);
        }
        
        // access an entry so the LRU ordering is updated
        map.get(98);
        
        for (Map.Entry<Integer, UDPRetryObject> kv : map.entrySet()) {
            // Stops at the first key above 95, testing an early break out of the entry iterator,
            // and has no other effect.
            if (kv.getKey() > 95) {
                break;
            }
        }
        
        for (Map.Entry<Integer, UDPRetryObject> kv : map.entrySet()) {
            System.out.println(kv.getKey()+":"+kv.getValue().SeqId);
        }
        
        for (UDPRetryObject r : map.values()) {
            System.out.println(r.SeqId);
        }
        
    }

}
