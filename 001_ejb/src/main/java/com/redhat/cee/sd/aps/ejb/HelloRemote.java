/*
 * Remote EJB contract: callers send a Request and receive a Response.
 */
package com.redhat.cee.sd.aps.ejb;

import javax.ejb.Remote;

@Remote
public interface HelloRemote {
	public Response hello(Request request);
}
