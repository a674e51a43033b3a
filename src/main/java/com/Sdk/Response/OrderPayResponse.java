/*
 * Has only the base fields; a pay answer carries nothing beyond its result.
 */
package com.Sdk.Response;

public class OrderPayResponse extends ResponseBase {
}
