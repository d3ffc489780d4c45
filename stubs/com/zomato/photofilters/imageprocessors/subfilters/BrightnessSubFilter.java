// Stand-in for com.zomato.photofilters' brightness sub-filter (not served by any registry): adds
// the same amount to red, green and blue.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter implements SubFilter {

    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public int process(int color) {
        return Channels.argb(Color.alpha(color), Color.red(color) + brightness,
                Color.green(color) + brightness, Color.blue(color) + brightness);
    }
}
