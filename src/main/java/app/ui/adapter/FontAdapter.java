/*
 * Lists font names in the platform's simple one-line row, drawing each name in its own typeface
 * from the FontProvider. Rows are reused through convertView, with a holder kept in the view's tag
 * so the text view is looked up only once per row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.ui.model.FontProvider;

import java.util.List;

public class FontAdapter extends ArrayAdapter<String> {
    private final LayoutInflater inflater;
    private final FontProvider fontLoader;

    public FontAdapter(final Context context,
                       final List<String> objects,
                       final FontProvider fontLoader) {
        // Resource id 0 is passed because getView inflates its own layout and never lets
        // ArrayAdapter inflate one.
        super(context, 0, objects);
        inflater = LayoutInflater.from(context);
        this.fontLoader = fontLoader;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        FontHolder holder;
        final View base;
        if (convertView == null) {
            base = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            holder = new FontHolder(base);
            base.setTag(holder);
        } else {
            base = convertView;
            // The tag is set whenever a row is inflated here, so a recycled view from this adapter
            // always carries a FontHolder.
            holder = (FontHolder) base.getTag();
        }

        final String font = getItem(position);
        holder.label.setTypeface(fontLoader.getTypeface(font));
        holder.label.setText(font);
        return base;
    }

    private static class FontHolder {
        TextView label;

        FontHolder(final View view) {
            label = view.findViewById(android.R.id.text1);
        }
    }
}
