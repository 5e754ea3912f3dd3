/*
 * Keeps objects by id in a ConcurrentLinkedHashMap built with an LRUPolicy, and indexes their
 * signal address in a ConcurrentHashMap that holds the id, so an address resolves to an id and
 * then to an object. The two removal methods clean up the index differently.
 */
package com.selrivia.ngn.util;

import com.selrivia.ngn.util.concurrent.ConcurrentLinkedHashMap;
import com.selrivia.ngn.util.concurrent.LRUPolicy;

import java.net.SocketAddress;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineObjectMap<T extends OnlineObject> {
    
    private ConcurrentLinkedHashMap<Long, T> idObjectMap = 
            new ConcurrentLinkedHashMap<Long, T>(300, 0.85f, 8, Integer.MAX_VALUE, new LRUPolicy());
    
    private ConcurrentHashMap<SocketAddress, Long> addressMap =
            new ConcurrentHashMap<SocketAddress, Long>(300, 0.85f);
    
    public void add(T oo) {
        idObjectMap.put(Long.valueOf(oo.getId()), oo);
        if (oo.getSignalAddress() != null) {
            addressMap.put(oo.getSignalAddress(), Long.valueOf(oo.getId()));
        }
    }
    
    public void updateSignalAddressMap(T oo) {
        if (oo.getSignalAddress() != null) {
            addressMap.put(oo.getSignalAddress(), Long.valueOf(oo.getId()));
        }
    }
    
    public T getById(long id) {
        return idObjectMap.get(Long.valueOf(id));
    }
    
    public T getBySignalAddress(SocketAddress address) {
        Long id = addressMap.get(address);
        if (id != null) {
            return idObjectMap.get(id);
        }
            
        return null;
    }
    
    public T removeById(long id) {
        // Leaves the object's address entry in place, so a later getBySignalAddress for that
        // address finds the id but returns null.
        return idObjectMap.remove(Long.valueOf(id));
    }
    
    public T removeBySignalAddress(SocketAddress address) {
        // A null address returns null here because ConcurrentHashMap rejects null keys. The
        // address entry is removed whatever id it holds, and the object under that id goes with
        // it.
        if (address != null) {
            Long id = addressMap.remove(address);
            if (id != null) {
                return idObjectMap.remove(id);
            }
        }
        return null;
    }
    
    public Collection<T> getOnlineList() {
        return idObjectMap.values();
    }
}
