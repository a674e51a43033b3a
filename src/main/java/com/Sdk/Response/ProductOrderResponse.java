/*
 * Adds the server's order number to the base result fields.
 */
package com.Sdk.Response;

public class ProductOrderResponse extends ResponseBase {
	public String cbmporderno;
}
