// Stand-in for the photofilters library's sub-filter type, which no registry serves: one step of a
// Filter, turning one ARGB colour into another.
package com.zomato.photofilters.imageprocessors;

public interface SubFilter {

    int process(int color);
}
