/*
 * Shows a dialog listing seven solid colour swatches. A tap on one sets that colour as the text
 * colour of the given view and passes it to the listener, skipping whichever of the two is null.
 */
package com.velmefen.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A colour picker: a list of solid swatches. A pick colours the target text and tells the listener.
 */
public class ColorDialog {

    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }

    public static class Picker {

        /**
         * Integer rather than int because ArrayAdapter holds objects; a row's position indexes
         * this array both in getView and in the click handler.
         */
        private static final Integer[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW,
                Color.GREEN, Color.BLUE, Color.MAGENTA};

        /**
         * Either target or listener may be null.
         */
        public static void show(Context context, final TextView target, final OnColorPickedListener listener) {
            // Row height of 48 dp in pixels, for example 144 px at density 3.
            final int height = Math.round(48 * context.getResources().getDisplayMetrics().density);
            ArrayAdapter<Integer> swatches = new ArrayAdapter<Integer>(context, 0, COLORS) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses a recycled row when one is offered; its size and colour are set again
                    // below, so no earlier colour remains.
                    View swatch = convertView != null ? convertView : new View(getContext());
                    swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    swatch.setBackgroundColor(getItem(position));
                    return swatch;
                }
            };
            new AlertDialog.Builder(context)
                    .setAdapter(swatches, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (target != null) {
                                // which is the tapped row's position, the same index used into
                                // COLORS.
                                target.setTextColor(COLORS[which]);
                            }
                            if (listener != null) {
                                listener.onColorPicked(COLORS[which]);
                            }
                        }
                    })
                    .show();
        }
    }
}
