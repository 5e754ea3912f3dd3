/*
 * Tests OnlineObjectMap and OnlineMediaMap, which index peers by id and by signal address; the
 * media map also indexes audio and video RTP addresses. The tests cover lookup by each key,
 * removal by id or by signal address, and that removing an old peer leaves alone the addresses
 * that a newer peer took over.
 */
package com.selrivia.ngn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.junit.Test;

public class OnlineMapsTest {

    /**
     * Minimal peer that holds its id and three addresses; a null media address means the peer has
     * none.
     */
    static class Peer implements OnlineMedia, OnlineObject {
        final long id;
        final SocketAddress signal, audio, video;

        Peer(long id, SocketAddress signal, SocketAddress audio, SocketAddress video) {
            this.id = id;
            this.signal = signal;
            this.audio = audio;
            this.video = video;
        }

        public long getId() { return id; }
        public SocketAddress getSignalAddress() { return signal; }
        public SocketAddress getAudioRTPAddress() { return audio; }
        public SocketAddress getVideoRTPAddress() { return video; }
    }

    private static SocketAddress addr(int port) {
        return new InetSocketAddress("127.0.0.1", port);
    }

    @Test
    public void objectMapFindsAndRemovesByIdAndAddress() {
        OnlineObjectMap<Peer> map = new OnlineObjectMap<Peer>();
        Peer one = new Peer(1, addr(5001), null, null);
        Peer two = new Peer(2, addr(5002), null, null);
        map.add(one);
        map.add(two);
        assertSame(one, map.getById(1));
        assertSame(two, map.getBySignalAddress(addr(5002)));

        // removeById keeps the address mapped, but the lookup then finds nothing.
        assertSame(one, map.removeById(1));
        assertNull(map.getById(1));
        assertNull(map.getBySignalAddress(addr(5001)));

        assertSame(two, map.removeBySignalAddress(addr(5002)));
        assertNull(map.getById(2));
        // Removing by a null address gives null instead of throwing.
        assertNull(map.removeBySignalAddress(null));
        // After both removals, nothing is left in the online list.
        assertEquals(0, map.getOnlineList().size());
    }

    @Test
    public void mediaMapFindsByEachAddressAndRemovesThemAll() {
        OnlineMediaMap<Peer> map = new OnlineMediaMap<Peer>();
        Peer peer = new Peer(7, addr(6000), addr(6002), addr(6004));
        map.add(peer);
        map.add(new Peer(8, addr(6100), null, null));
        assertSame(peer, map.getById(7));
        assertSame(peer, map.getBySignalAddress(addr(6000)));
        assertEquals(7, map.getIdByAudioRTPAddress(addr(6002)));
        assertEquals(7, map.getIdByVideoRTPAddress(addr(6004)));
        // Port 6100 is peer 8's signal address, not an audio one, so the audio lookup gives -1;
        // each address kind has its own index.
        assertEquals(-1, map.getIdByAudioRTPAddress(addr(6100)));

        // Removal by signal address must clear the id and both RTP addresses too, while peer 8
        // stays online.
        assertSame(peer, map.removeBySignalAddress(addr(6000)));
        assertNull(map.getById(7));
        assertNull(map.getBySignalAddress(addr(6000)));
        assertEquals(-1, map.getIdByAudioRTPAddress(addr(6002)));
        assertEquals(-1, map.getIdByVideoRTPAddress(addr(6004)));
        assertEquals(1, map.getOnlineList().size());
    }

    @Test
    public void removingAnObjectKeepsTheAddressesALaterObjectTookOver() {
        OnlineMediaMap<Peer> map = new OnlineMediaMap<Peer>();
        // Peer 2 reuses all three of peer 1's addresses, so adding it remaps them. Removing peer 1
        // by id must then leave those mappings pointing at peer 2.
        map.add(new Peer(1, addr(7000), addr(7002), addr(7004)));
        Peer later = new Peer(2, addr(7000), addr(7002), addr(7004));
        map.add(later);

        map.removeById(1);
        assertSame(later, map.getBySignalAddress(addr(7000)));
        assertEquals(2, map.getIdByAudioRTPAddress(addr(7002)));
        assertEquals(2, map.getIdByVideoRTPAddress(addr(7004)));
    }
}
