package com.redhat.cee.sd.aps.ejb;

import javax.ejb.Stateless;

/**
 * Stateless bean behind {@link HelloRemote}: greets the caller with the text of its request.
 */
@Stateless(name = "HelloBean")
public class HelloBean implements HelloRemote {
	@Override
	public Response hello(Request request) {
		// A null request throws here; null data yields "Hello, null".
		return new Response("Hello, " + request.getData());
	}
}
