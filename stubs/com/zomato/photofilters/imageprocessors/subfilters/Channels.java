// Part of the stand-in for com.zomato.photofilters' sub-filters (not served by any registry): the
// per-channel helpers they share.
package com.zomato.photofilters.imageprocessors.subfilters;

final class Channels {

    private Channels() {
    }

    static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    static int argb(int alpha, float red, float green, float blue) {
        return (alpha << 24) | (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
    }
}
