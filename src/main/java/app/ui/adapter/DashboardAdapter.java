/*
 * Shows the dashboard as a list of titled cards and turns a tap on a card into a screen launch or
 * an email draft. The title comes from the item list, but the target is picked by the row's
 * position in a fixed switch, so the list order decides which label sits over which screen. Each
 * bind installs a fresh click listener that captures the bound position, and every launch goes
 * through the listener's startActivitySafely helper with the context given to the constructor.
 */
package app.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmefen.R;
import com.velmefen.Utils.DialogUtils;
import com.velmefen.Views.Activity.Custmization.AdjustmentActivity;
import com.velmefen.Views.Activity.Custmization.DrawTextOnPhoto;
import com.velmefen.Views.Activity.Custmization.MultiArt;
import com.velmefen.Views.Activity.Custmization.MultiplePhotos;
import com.velmefen.Views.Activity.Custmization.PhotoCropping;
import com.velmefen.Views.Activity.Custmization.PhotoRotation;
import com.velmefen.Views.Activity.Custmization.SelectSticker;
import com.velmefen.Views.Activity.Custmization.Signature;
import com.velmefen.Views.Activity.Filters.ArenaFilters;
import com.velmefen.Views.Activity.Filters.CartoonicFilter;
import com.velmefen.Views.Activity.Filters.GalaxyFilters;
import com.velmefen.Views.Activity.Filters.MoonFilters;
import com.velmefen.Views.Activity.SelectAmoledPhoto;
import com.safedk.android.utils.Logger;

import app.ui.model.AdjustmentItem;

import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardHolder>
{
    Context context;
    /**
     * The items supply only titles; their order must line up with the switch positions below for
     * each title to open the matching screen.
     */
    List<AdjustmentItem> items;

    public DashboardAdapter(Context context, List<AdjustmentItem> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DashboardHolder holder, final int position)
    {

        holder.title.setText(items.get(position).getTitle());
        // Setting the listener on each bind replaces whatever listener the card had, so a rebind
        // never leaves two handlers on one card.
        holder.card.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The position is the one captured at bind time. Any position above 19 has no
                // case, so a click on it does nothing.
                switch (position)
                {
                    // Cases 0 through 9, 12, 13 and 15 start their screen with a plain intent and
                    // no extras; the others add one boolean extra or build an email draft.
                    case 0: {
                        startActivitySafely(context, new Intent(context, SelectAmoledPhoto.class));
                        break;
                    }
                    case 1:
                    {
                        startActivitySafely(context, new Intent(context, MoonFilters.class));
                        break;
                    }
                    case 2:
                    {
                        startActivitySafely(context, new Intent(context, ArenaFilters.class));
                        break;
                    }
                    case 3:
                    {

                        startActivitySafely(context, new Intent(context, GalaxyFilters.class));
                        break;
                    }

                    case 4:
                    {
                        // Cases 4 and 5 build the intent in a local first, which behaves the same
                        // as the inline form used in the other cases.
                        Intent intent = new Intent(context, CartoonicFilter.class);
                        startActivitySafely(context, intent);
                        break;
                    }
                    case 5:
                    {
                        Intent intent = new Intent(context, MultiplePhotos.class);
                        startActivitySafely(context, intent);
                        break;
                    }
                    case 6:
                    {
                        startActivitySafely(context, new Intent(context, Signature.class));
                        break;
                    }
                    case 7:
                    {
                        startActivitySafely(context, new Intent(context, DrawTextOnPhoto.class));
                        break;
                    }

                    case 8:
                    {
                        // Positions 8, 10 and 11 all open AdjustmentActivity; 8 sends no extra, 10
                        // sets sharpness to true and 11 sets photovignette to true, so only the
                        // extra distinguishes the three launches.
                        startActivitySafely(context, new Intent(context, AdjustmentActivity.class));
                        break;
                    }

                    case 9:
                    {
                        startActivitySafely(context, new Intent(context, PhotoCropping.class));
                        break;
                    }

                    case 10:
                    {
                        Intent intent = new Intent(context, AdjustmentActivity.class);
                        intent.putExtra("sharpness", true);
                        startActivitySafely(context, intent);
                        break;
                    }

                    case 11:
                    {
                        Intent intent = new Intent(context, AdjustmentActivity.class);
                        intent.putExtra("photovignette", true);
                        startActivitySafely(context, intent);
                        break;
                    }
                    case 12:
                    {
                        startActivitySafely(context, new Intent(context, PhotoRotation.class));
                        break;
                    }
                    case 13:
                    {
                        startActivitySafely(context, new Intent(context, SelectSticker.class));
                        break;
                    }
                    case 14:
                    {
                        // Positions 14 to 17 share MultiArt: 15 sends no extra, while 14, 16 and
                        // 17 each set a different boolean key to true, and only that key
                        // distinguishes the four launches.
                        Intent intent = new Intent(context, MultiArt.class);
                        intent.putExtra("girlart", true);
                        startActivitySafely(context, intent);
                        break;
                    }
                    case 15:
                    {
                        startActivitySafely(context, new Intent(context, MultiArt.class));
                        break;
                    }
                    case 16:
                    {
                        Intent intent = new Intent(context, MultiArt.class);
                        intent.putExtra("funart", true);
                        startActivitySafely(context, intent);
                        break;
                    }
                    case 17:
                    {
                        Intent intent = new Intent(context, MultiArt.class);
                        intent.putExtra("tatoart", true);
                        startActivitySafely(context, intent);
                        break;
                    }

                    case 18:
                    {
                        try
                        {
                            // ACTION_SENDTO with a bare mailto: URI limits the handlers to apps
                            // that take email, and the recipient goes in EXTRA_EMAIL as a String
                            // array because that extra expects an array of addresses.
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:"));
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@pixelforge.example"});
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Pixel Forge Bug Report");
                            // If no installed app handles the intent, startActivity throws
                            // ActivityNotFoundException, which the catch below turns into a dialog
                            // instead of a crash.
                            startActivitySafely(context, intent);
                        }
                        catch (ActivityNotFoundException ex)
                        {
                            DialogUtils.INSTANCE.showDialog(context, "Pleas install Gmail or other Email Apps");
                        }
                        // Returning here has the same effect as break, since nothing follows the
                        // switch.
                        return;
                    }

                    // This is the same draft as position 18, and only the subject differs.
                    case 19:
                    {
                        try
                        {
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:"));
                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@pixelforge.example"});
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Pixel Forge Feedback");
                            startActivitySafely(context, intent);
                        }
                        catch (ActivityNotFoundException ex)
                        {
                            DialogUtils.INSTANCE.showDialog(context, "Pleas install Gmail or other Email Apps");
                        }
                        return;
                    }

                }

            }

            // Starts the activity through the SafeDK logging hook; a null intent is ignored.
            public void startActivitySafely(Context context, Intent intent)
            {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null)
                {
                    return;
                }
                // Exceptions from startActivity are not caught here, so callers that must handle a
                // missing activity, as the email cases do, wrap the call themselves.
                context.startActivity(intent);
            }
        });

    }

    @Override
    public DashboardHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // Inflates with attachToRoot false because RecyclerView adds the item view to the parent
        // itself.
        return new DashboardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.singelitem_dashboard, parent, false));
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returning the position as the view type gives every row its own type, so holders are
        // never shared between positions.
        return position;
    }

    public class DashboardHolder extends RecyclerView.ViewHolder
    {
        TextView title;
        View card;

        /**
         * Looks up the title text and the clickable card once per holder so that binds avoid
         * repeated findViewById calls.
         */
        public DashboardHolder(View itemView)
        {
            super(itemView);
            title = itemView.findViewById(R.id.txt);
            card = itemView.findViewById(R.id.cv);
        }
    }
}
