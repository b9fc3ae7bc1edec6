/*
 * Shows a RecyclerView row of login-type entries from a list of type strings. Each entry has an
 * icon and a label, found by resource name through the res table. Strings that match no case, such
 * as a "more" marker, get the default pair: the "more" icon and the more-login title. A tap
 * reports the bound position to the OnItemClickListener, which must be set before the first tap,
 * and the caller maps that position back into types.
 */
package com.lordatra.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordatra.common.ResUtils;

import java.util.List;

/** A row of login types (and "more"), each an icon with its name. */
public class MoreLoginTypeAdapter extends RecyclerView.Adapter<MoreLoginTypeAdapter.Holder> {
    private final Context context;
    /**
     * Kept as given; changes need the caller to notify the adapter.
     */
    private final List<String> types;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public MoreLoginTypeAdapter(Context context, List<String> types) {
        this.context = context;
        this.types = types;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(ResUtils.getLayoutId(context, "layout_over_sea_login_others_type_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // A switch on a null String throws, so types must hold no null.
        String[] res = res(types.get(position));
        holder.icon.setImageDrawable(context.getDrawable(ResUtils.getDrawableId(context, res[0])));
        holder.name.setText(ResUtils.getString(context, res[1]));
        // A new listener per bind captures this position, so items that move without a rebind
        // report their old position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    /** Icon and name of a login type. */
    private static String[] res(String type) {
        // Element 0 is a drawable name and element 1 a string name, both resolved through ResUtils
        // by onBindViewHolder; for example, "tw" gives the twitter icon and twitter text.
        switch (type) {
            case "yk":
                return new String[]{"over_sea_login_guest", "over_sea_guest"};
            case "ap":
                return new String[]{"over_sea_login_mailbox", "over_sea_email"};
            case "code":
                return new String[]{"over_sea_logintype_follow_code", "over_sea_code"};
            case "gp":
                return new String[]{"over_sea_login_google", "over_sea_google"};
            case "fc":
                return new String[]{"over_sea_login_facebook", "over_sea_facebook"};
            case "ln":
                return new String[]{"over_sea_login_line", "over_sea_line"};
            case "pgs":
                return new String[]{"over_sea_login_pgs", "over_sea_google_play_games"};
            case "tw":
                return new String[]{"over_sea_login_twitter", "over_sea_twitter"};
            default:
                // Any value outside the cases above takes the "more" entry.
                return new String[]{"over_sea_login_more", "over_sea_more_login_title_text"};
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            // Views are looked up once per holder and reused by each later bind.
            icon = view.findViewById(ResUtils.getId(view.getContext(), "over_sea_login_others_type_item"));
            name = view.findViewById(ResUtils.getId(view.getContext(), "over_sea_type_name_text"));
        }
    }
}
