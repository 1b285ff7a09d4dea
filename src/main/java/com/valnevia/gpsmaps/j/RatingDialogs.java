/*
 * Two chained alert dialogs ask whether the user likes the app, then offer to open its store page.
 * The first dialog's positive button opens the second and sends an analytics event through the
 * given Tracker, while its negative button only closes it. The second dialog's positive button
 * builds a view intent from a string resource plus the package name and starts it. Both methods
 * need a Context that can host a dialog.
 */
package com.valnevia.gpsmaps.j;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.drivingroutedirections.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class RatingDialogs {

    public static void showReviewPrompt(final Context context, final Tracker tracker){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.text_AlertMessage_LikeThisApp));
        builder.setPositiveButton(context.getResources().getString(R.string.text_AlertOption_rateYes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The second dialog opens and the event is sent on the same tap, and the first
                // dialog closes itself because AlertDialog buttons dismiss by default.
                RatingDialogs.showRateThisAppDialog(context, tracker);
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("App promotion")
                        .setAction("App Review Dialog")
                        .setLabel("App loving this app yes button")
                        .build());
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.text_AlertOption_notReally), new DialogInterface.OnClickListener() {

            // An empty listener still gives a button that only dismisses the dialog.
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Offers to open the app's store page, the share link completed by the package name.
     */
    public static void showRateThisAppDialog(final Context context, final Tracker tracker) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.text_AlertMessage_RateThisApp));
        builder.setPositiveButton(context.getResources().getString(R.string.text_AlertOption_okSure), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Any exception from parsing or starting the intent, such as
                // ActivityNotFoundException when nothing handles the URI, is caught and ignored,
                // so the tap just closes the dialog.
                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.app_share_play_text) + context.getPackageName()));
                    context.startActivity(intent);


                } catch (Exception e) {
                }
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.text_AlertOption_noThanks), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
}
