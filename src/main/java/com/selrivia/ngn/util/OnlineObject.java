/*
 * Exposes a long id and a single signal socket address.
 */
package com.selrivia.ngn.util;

import java.net.SocketAddress;

public interface OnlineObject {
    public long getId();
    
    public SocketAddress getSignalAddress();
}
