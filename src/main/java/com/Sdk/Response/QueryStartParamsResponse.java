/*
 * Adds the start parameters, left as JSON text for a later read.
 */
package com.Sdk.Response;

public class QueryStartParamsResponse extends ResponseBase {
	public String cbmpparam;

	/** The start parameters as JSON text, or null when the answer had none. */
	public String getCbmpparam() {
		return cbmpparam;
	}
}
