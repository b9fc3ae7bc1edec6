/*
 * Fills the bind page's list from BindModel items. Each row shows the type's icon, name and
 * nickname, plus a bound or unbound state icon, with the button's text and background chosen by
 * isBindState. Both the button and the whole row report the row's position to the
 * OnViewClickListener given to setListener. That listener must be set before any click, since the
 * handler calls it directly. Resource ids are looked up by name through ResUtils on every bind.
 */
package com.lordatra.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatra.common.ResUtils;
import com.lordatra.model.BindModel;

import java.util.ArrayList;

/** The login types of the bind page with their state; a row is clicked to bind it. */
public class AccountBindAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list is kept as given, so changes to it show once the adapter is notified.
     */
    private final ArrayList<BindModel> list;
    private OnViewClickListener listener;

    public interface OnViewClickListener {
        void onClick(int position);
    }

    public AccountBindAdapter(Context context, ArrayList<BindModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions, not items, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every view in it, click handler included, is set
        // again below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(ResUtils.getLayoutId(context, "layout_over_sea_bind_item"), parent, false);
        BindModel model = list.get(position);
        ((ImageView) view.findViewById(ResUtils.getId(context, "over_sea_bind_type_image")))
                .setImageDrawable(context.getDrawable(ResUtils.getDrawableId(context, model.getImageResouce())));
        ((TextView) view.findViewById(ResUtils.getId(context, "over_sea_bind_type_name_text"))).setText(model.getBindThirdName());
        ((TextView) view.findViewById(ResUtils.getId(context, "over_sea_bind_type_nick_name_text"))).setText(model.getBindNickName());
        // For example, true gives the bound state image, the "binded" button text and the gray
        // shape; false gives the unbind image, the bind text and the normal shape.
        boolean bound = model.isBindState();
        ((ImageView) view.findViewById(ResUtils.getId(context, "over_sea_bind_status_image"))).setImageDrawable(context.getDrawable(
                ResUtils.getDrawableId(context, bound ? "over_sea_bindtype_state_bind" : "over_sea_bindtype_state_unbind")));
        TextView button = view.findViewById(ResUtils.getId(context, "over_sea_bind_button"));
        button.setText(ResUtils.getString(context, bound ? "over_sea_bind_account_binded_button_text" : "over_sea_bind_account_bind_button_text"));
        button.setBackground(context.getDrawable(ResUtils.getDrawableId(context, bound ? "over_sea_button_gray_shape" : "over_sea_button_shape")));
        // One handler serves button and row, so a tap on either reports the same position,
        // captured when the row was bound.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        };
        button.setOnClickListener(click);
        view.setOnClickListener(click);
        return view;
    }
}
