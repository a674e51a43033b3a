/*
 * Adds the product list, kept as JSON text rather than parsed objects.
 */
package com.Sdk.Response;

public class QueryProductInfoResponse extends ResponseBase {
	public String productlist;
}
