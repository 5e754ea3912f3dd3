/*
 * Exposes a long id plus signal, audio RTP and video RTP socket addresses.
 */
package com.selrivia.ngn.util;

import java.net.SocketAddress;

public interface OnlineMedia {
    public long getId();
    
    public SocketAddress getSignalAddress();
    
    public SocketAddress getAudioRTPAddress();
    
    public SocketAddress getVideoRTPAddress();
}
