// Stand-in for AdMob's old ad SDK (com.google.ads): a banner request and its error codes.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
