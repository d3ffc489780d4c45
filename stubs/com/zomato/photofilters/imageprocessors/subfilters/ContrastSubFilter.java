// Stand-in for com.zomato.photofilters' contrast sub-filter (not served by any registry): moves each
// channel away from (factor above 1) or towards (below 1) the middle grey 128.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter implements SubFilter {

    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public int process(int color) {
        return Channels.argb(Color.alpha(color), (Color.red(color) - 128) * contrast + 128,
                (Color.green(color) - 128) * contrast + 128, (Color.blue(color) - 128) * contrast + 128);
    }
}
