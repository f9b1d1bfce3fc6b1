// Stand-in for Google Mobile Ads (not served here): what initialisation reports; it holds nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
