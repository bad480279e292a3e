package com.redhat.cee.sd.aps.ejb;

import java.io.Serializable;

/**
 * Return value of {@link HelloRemote#hello}; serializable, since it goes back to the caller by value.
 */
public class Response implements Serializable {
	/**
	 * Client and server copies need the same serialVersionUID, or deserialization fails.
	 */
	private static final long serialVersionUID = 1L;
	private String returnData;

	public Response(String returnData) {
		this.returnData = returnData;
	}

	public String getReturnData() {
		return returnData;
	}
}
