/*
 * Builds the rows of the stored-account drop-down from OverSeaUserModel items, picking an icon and
 * a label from the login type. Guest ("yk") rows show the guest word and a masked user id, and
 * email ("ap") rows show a masked account. The other types get their own icon with a masked user
 * id, and unknown types fall back to the follow-code icon. Each row's delete icon calls the
 * HistoryItemDeleteListener with the row's position. setDataList swaps the list, which shows once
 * the caller notifies the adapter.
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
import com.lordatra.common.Utils;
import com.lordatra.model.OverSeaUserModel;

import java.util.List;

/** The stored accounts of the history page's drop-down, each with a delete icon. */
public class HistoryListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not final so setDataList can replace it; the given list is kept as it is.
     */
    private List<OverSeaUserModel> dataList;
    private HistoryItemDeleteListener itemDeleteListener;

    public interface HistoryItemDeleteListener {
        void deletePosition(int position);
    }

    public HistoryListAdapter(Context context, List<OverSeaUserModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setDataList(List<OverSeaUserModel> dataList) {
        this.dataList = dataList;
    }

    public void setItemDeleteListener(HistoryItemDeleteListener listener) {
        this.itemDeleteListener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(ResUtils.getLayoutId(context, "layout_over_sea_spinner_item"), parent, false);
        OverSeaUserModel model = dataList.get(position);
        String type = model.getLogin_type();
        String icon;
        String text;
        // The literal is the receiver of equals, so a null type takes the last branch rather than
        // throwing.
        if ("yk".equals(type)) {
            icon = "over_sea_login_guest";
            text = ResUtils.getString(context, "over_sea_guest") + " " + Utils.hideUserID(model.getUser_id());
        } else if ("ap".equals(type)) {
            icon = "over_sea_login_mailbox";
            text = Utils.hideEmailInfo(model.getAccount());
        } else {
            // Tested in the order gp, fc, ln, pgs; anything else, "code" and null included, gets
            // the follow-code icon. For example, "ln" gives the line icon and the masked user id.
            icon = "gp".equals(type) ? "over_sea_login_google" : "fc".equals(type) ? "over_sea_login_facebook"
                    : "ln".equals(type) ? "over_sea_login_line" : "pgs".equals(type) ? "over_sea_login_pgs"
                    : "over_sea_logintype_follow_code";
            text = Utils.hideUserID(model.getUser_id());
        }
        ((ImageView) view.findViewById(ResUtils.getId(context, "login_history_spinner_item_icon")))
                .setImageDrawable(context.getDrawable(ResUtils.getDrawableId(context, icon)));
        ((TextView) view.findViewById(ResUtils.getId(context, "over_sea_history_spinner_item_text"))).setText(text);
        // Set again on every bind so a recycled row reports its current position; the listener
        // must be set before a delete tap.
        view.findViewById(ResUtils.getId(context, "login_history_spinner_item_delete_icon")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemDeleteListener.deletePosition(position);
            }
        });
        return view;
    }
}
