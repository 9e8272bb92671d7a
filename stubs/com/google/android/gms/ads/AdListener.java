// Stand-in for the Google Mobile Ads SDK: told when an ad has loaded, which never happens here.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}
}
