// Stand-in for AdMob's old ad SDK (com.google.ads): the banner size.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
