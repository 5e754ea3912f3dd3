/*
 * Callback that receives each queued datagram whose sends ran out without acknowledgement.
 */
package com.selrivia.ngn.net.udp.delegated;

public abstract class DelegatedRetryFailedHandler {
	
	public abstract void process(DelegatedUDPRetryObject ro);
	
}
