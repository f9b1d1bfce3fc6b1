// Stand-in for Google Mobile Ads (not served here): the native ad type, which nothing loads.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
