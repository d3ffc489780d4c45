package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.R;
import com.velmefen.Utils.FilterApplier;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.b_2;

/**
 * Shows each filter name with a preview of the bitmap under that filter. The row position selects
 * the filter.
 */
public class FilterNameAdapter extends RecyclerView.f<FilterNameAdapter.FilterNameHolder>
{

    Bitmap bitmap;
    Context context;
    List<String> names;
    b_2 filter;
    ImageView previewView;

    public FilterNameAdapter(Context context, List<String> names, Bitmap bitmap)
    {
        this.context = context;
        this.names = names;
        this.bitmap = bitmap;
    }

    @Override
    public int c()
    {
        return names.size();
    }

    @Override
    public void i(FilterNameHolder holder, final int position)
    {
        holder.nameView.setText(names.get(position));
        // The filter is configured for this position first, because the preview is rendered from
        // its current state.
        FilterApplier.apply(position, context, filter);
        // The preview is rendered again on every bind, so scrolling repeats the filtering work.
        b.b.a.c_2.t(context).p(filter.c(bitmap)).o0(previewView);

    }

    @Override
    public FilterNameAdapter.FilterNameHolder k(ViewGroup parent, int viewType)
    {
        return new FilterNameHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.singleitem_filter, parent, false));
    }

    @Override
    public int e(int position)
    {
        return position;
    }

    public class FilterNameHolder extends RecyclerView.c0
    {

        TextView nameView;

        public FilterNameHolder(View itemView)
        {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txt);
            nameView.setTextSize(15);
            filter = new b_2(context);
            previewView = (ImageView) itemView.findViewById(R.id.imgv);
        }
    }
}
