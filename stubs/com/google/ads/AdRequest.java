// Stand-in for the old ads SDK's AdRequest (no registry serves it): a request that carries nothing.
package com.google.ads;

/**
 * The real ErrorCode lists failure reasons; this one has none.
 */
public class AdRequest {

	/** Why an ad was not received; the stand-ins never fail, so none is ever given. */
	public enum ErrorCode {
	}
}
