package com.redhat.cee.sd.aps.ejb;

import java.io.Serializable;

/**
 * Argument of {@link HelloRemote#hello}; serializable, since remote calls pass it by value.
 */
public class Request implements Serializable {
	/**
	 * Client and server must share this value, or deserialization fails.
	 */
	private static final long serialVersionUID = 1L;
	private String data;

	public Request(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
