/*
 * A span that logs its label, type and url, then opens the url in whichever app handles a VIEW
 * intent. An empty or null url is only logged.
 */
package com.lordatra.common.agreement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lordatra.common.Logger;

/** A link in the register page's rules text; it opens its url. */
public class UrlClickableSpan extends ClickableSpan {
    private final Context context;
    private final String text;
    private final String url;
    private final String type;

    public UrlClickableSpan(Context context, String text, String url, String type) {
        this.context = context;
        this.text = text;
        this.url = url;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        Logger.showLogD("rules link " + type + ": " + text + " -> " + url);
        if (!TextUtils.isEmpty(url)) {
            // Throws ActivityNotFoundException when no installed app handles the url.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
