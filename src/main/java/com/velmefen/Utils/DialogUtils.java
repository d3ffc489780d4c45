package com.velmefen.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import app.ui.adapter.FontAdapter;
import app.ui.model.FontProvider;

import java.util.List;

/**
 * The app's small dialogs: a plain message, and the font list that restyles a text view.
 */
public enum DialogUtils {
    INSTANCE;

    public void showDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Lists the font names, each drawn in its own typeface; a pick sets that typeface on the view.
     */
    public void showFontDialog(Context context, final TextView textView) {
        final FontProvider fontProvider = new FontProvider();
        final List<String> names = fontProvider.getFontNames();
        new AlertDialog.Builder(context)
                .setAdapter(new FontAdapter(context, names, fontProvider), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textView.setTypeface(fontProvider.getTypeface(names.get(which)));
                    }
                })
                .show();
    }
}
