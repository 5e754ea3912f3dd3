/*
 * Callback that the retry service runs with an entry that used up all its sends without being
 * acknowledged.
 */
package com.selrivia.ngn.net.udp;

public abstract  class UDPRetryFailedHandler {
    public abstract void process(UDPRetryObject ro);
}
