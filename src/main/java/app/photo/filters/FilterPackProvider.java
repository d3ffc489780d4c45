/*
 * Builds the filter pack's six looks, each a pair of brightness, contrast, saturation or colour
 * overlay sub-filters joined into one named Filter by filter(), which CustomFilterProvider also
 * uses for its own list.
 */
package app.photo.filters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter pack of the Arena and Cartoonic screens: named looks made of brightness, contrast,
 * saturation and colour overlay steps.
 */
public class FilterPackProvider {

    /**
     * Returns a new list on each call, with the looks in the order they are added here; the
     * context is not read.
     */
    public static List<Filter> getFilters(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(filter("Sunlit", new BrightnessSubFilter(25), new ColorOverlaySubFilter(30, 0.8f, 0.6f, 0.1f)));
        filters.add(filter("Vivid", new ContrastSubFilter(1.3f), new SaturationSubfilter(1.6f)));
        filters.add(filter("Dune", new SaturationSubfilter(0.6f), new ColorOverlaySubFilter(40, 0.7f, 0.5f, 0.2f)));
        filters.add(filter("Ember", new ContrastSubFilter(1.2f), new ColorOverlaySubFilter(50, 0.9f, 0.3f, 0.0f)));
        filters.add(filter("Mist", new ContrastSubFilter(0.7f), new BrightnessSubFilter(30)));
        // Saturation 0 removes the colour first, so contrast 1.5 then stretches only the greys.
        filters.add(filter("Noir", new SaturationSubfilter(0f), new ContrastSubFilter(1.5f)));
        return filters;
    }

    /**
     * A filter of the given name that runs the sub-filters in turn.
     */
    public static Filter filter(String name, SubFilter... subFilters) {
        Filter filter = new Filter();
        filter.setName(name);
        // Sub-filters are added in argument order; with none passed, the Filter carries only its
        // name.
        for (SubFilter subFilter : subFilters) {
            filter.addSubFilter(subFilter);
        }
        return filter;
    }
}
