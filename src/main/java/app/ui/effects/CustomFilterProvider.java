/*
 * Builds the Moon screen's six looks, each a pair of sub-filters joined by
 * FilterPackProvider.filter, so they are made the same way as the filter pack's looks.
 */
package app.ui.effects;

import android.content.Context;

import app.photo.filters.FilterPackProvider;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of the Moon screen: cool, night-sky looks made of brightness, contrast, saturation
 * and colour overlay steps.
 */
public class CustomFilterProvider {

    /**
     * Returns a new list on each call, in the order shown; the context is not read.
     */
    public static List<Filter> getFilters(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(FilterPackProvider.filter("Moonlight", new SaturationSubfilter(0.5f), new ColorOverlaySubFilter(40, 0.2f, 0.4f, 0.9f)));
        filters.add(FilterPackProvider.filter("Silver", new SaturationSubfilter(0.1f), new BrightnessSubFilter(20)));
        // Eclipse is the only look here with a negative brightness step, darkening the photo
        // before contrast 1.4 widens its range.
        filters.add(FilterPackProvider.filter("Eclipse", new BrightnessSubFilter(-40), new ContrastSubFilter(1.4f)));
        filters.add(FilterPackProvider.filter("Tide", new ColorOverlaySubFilter(50, 0.0f, 0.5f, 0.7f), new SaturationSubfilter(1.2f)));
        filters.add(FilterPackProvider.filter("Crater", new ContrastSubFilter(1.6f), new SaturationSubfilter(0.7f)));
        filters.add(FilterPackProvider.filter("Glow", new BrightnessSubFilter(35), new ContrastSubFilter(0.8f)));
        return filters;
    }
}
