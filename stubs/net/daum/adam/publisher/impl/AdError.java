// Stand-in for the Adam ad SDK (net.daum.adam.publisher): the reason a banner failed.
package net.daum.adam.publisher.impl;

public enum AdError {
	AD_DOWNLOAD_ERROR_NOAD
}
