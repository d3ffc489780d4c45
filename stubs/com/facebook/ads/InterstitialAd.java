// Plain stand-in for the Facebook Audience Network ad, whose SDK's dependencies no registry
// serves. The app only releases it; it shows no ad.
package com.facebook.ads;

public class InterstitialAd {

    public void destroy() {
    }
}
