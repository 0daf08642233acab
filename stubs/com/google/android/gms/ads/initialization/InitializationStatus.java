// Stand-in for the AdMob SDK (play-services-ads), written from the calls in com.example.ownad: the status handed to OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

/**
 * The SDK's InitializationStatus is an interface with getAdapterStatusMap; this class carries
 * nothing.
 */
public final class InitializationStatus {
}
