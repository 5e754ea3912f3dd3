/*
 * Keeps objects by id in a ConcurrentLinkedHashMap built with an LRUPolicy, and indexes each of
 * their three socket addresses in a separate ConcurrentHashMap that holds the id. Address lookups
 * therefore take two steps, from address to id and then from id to object. Addresses are read only
 * in add, updateAddressMap and removeById, so after an object's addresses change, updateAddressMap
 * must be called before lookups by the new address can find it. The four maps are written one
 * after another with no shared lock, so a concurrent reader can see an id in one map before it
 * appears in another.
 */
package com.selrivia.ngn.util;

import com.selrivia.ngn.util.concurrent.ConcurrentLinkedHashMap;
import com.selrivia.ngn.util.concurrent.LRUPolicy;

import java.net.SocketAddress;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineMediaMap<T extends OnlineMedia> {
    
    private ConcurrentLinkedHashMap<Long, T> idObjectMap = 
            new ConcurrentLinkedHashMap<Long, T>(300, 0.85f, 8, Integer.MAX_VALUE, new LRUPolicy());
    
    /**
     * Each address index maps an address to the id of the object most recently added or updated
     * with it, because put replaces any earlier id.
     */
    private ConcurrentHashMap<SocketAddress, Long> signalAddressMap =
            new ConcurrentHashMap<SocketAddress, Long>(300, 0.85f);
    
    private ConcurrentHashMap<SocketAddress, Long> audioRTPAddressMap =
            new ConcurrentHashMap<SocketAddress, Long>(300, 0.85f);
    
    private ConcurrentHashMap<SocketAddress, Long> videoRTPAddressMap =
            new ConcurrentHashMap<SocketAddress, Long>(300, 0.85f);
    
    public void add(T oo) {
        // Replaces any object already stored under the same id, and leaves that earlier object's
        // address entries in place.
        idObjectMap.put(Long.valueOf(oo.getId()), oo);
        if (oo.getSignalAddress() != null) {
            signalAddressMap.put(oo.getSignalAddress(), Long.valueOf(oo.getId()));
        }
        if (oo.getAudioRTPAddress() != null) {
            audioRTPAddressMap.put(oo.getAudioRTPAddress(), Long.valueOf(oo.getId()));
        }
        if (oo.getVideoRTPAddress() != null) {
            videoRTPAddressMap.put(oo.getVideoRTPAddress(), Long.valueOf(oo.getId()));
        }
    }
    
    /**
     * Adds or repoints entries for the object's current non-null addresses only, so entries for
     * addresses it no longer holds keep pointing at its id.
     */
    public void updateAddressMap(T oo) {
        if (oo.getSignalAddress() != null) {
            signalAddressMap.put(oo.getSignalAddress(), Long.valueOf(oo.getId()));
        }
        if (oo.getAudioRTPAddress() != null) {
            audioRTPAddressMap.put(oo.getAudioRTPAddress(), Long.valueOf(oo.getId()));
        }
        if (oo.getVideoRTPAddress() != null) {
            videoRTPAddressMap.put(oo.getVideoRTPAddress(), Long.valueOf(oo.getId()));
        }
    }
    
    public T getById(long id) {
        return idObjectMap.get(Long.valueOf(id));
    }
    
    public T getBySignalAddress(SocketAddress address) {
        // A null address makes ConcurrentHashMap.get throw NullPointerException, and an address
        // whose id is no longer in idObjectMap yields null.
        Long id = signalAddressMap.get(address);
        if (id != null) {
            return idObjectMap.get(id);
        }
            
        return null;
    }
    
    public long getIdByAudioRTPAddress(SocketAddress address) {
        // Returns only the id, with -1 when the address has no entry, so callers need getById to
        // reach the object.
        Long result = audioRTPAddressMap.get(address);
        if (result != null)
            return result.longValue();
        else
            return -1;
    }

    public long getIdByVideoRTPAddress(SocketAddress address) {
        Long result = videoRTPAddressMap.get(address);
        if (result != null)
            return result.longValue();
        else
            return -1;
    }
    
    /**
     * Address entries are removed using the object's current addresses, unless a later object
     * has taken the address over.
     */
    public T removeById(long id) {
        T t = idObjectMap.remove(Long.valueOf(id));
        if (t != null) {
            if (t.getSignalAddress() != null) {
                // Example: object 1 is added at address X, then object 2 is added at X, so X maps
                // to 2. Removing id 1 leaves X mapped to 2, because the two-argument remove
                // deletes only while the value still equals 1.
                signalAddressMap.remove(t.getSignalAddress(), Long.valueOf(id));
            }
            if (t.getAudioRTPAddress() != null) {
                audioRTPAddressMap.remove(t.getAudioRTPAddress(), Long.valueOf(id));
            }
            if (t.getVideoRTPAddress() != null) {
                videoRTPAddressMap.remove(t.getVideoRTPAddress(), Long.valueOf(id));
            }
        }
        return t;
    }
    
    public T removeBySignalAddress(SocketAddress address) {
        // The lookup and the removal are separate steps, so if another thread removes the id in
        // between, this returns null.
        Long id = signalAddressMap.get(address);
        if (id != null) {
            return removeById(id);
        }
        return null;
    }
    
    public Collection<T> getOnlineList() {
        return idObjectMap.values();
    }
}
