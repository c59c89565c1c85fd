/*
 * Handles the "yes" button of the two follow-up dialogs. Mode 0 reports result 0 and opens the
 * app's store page, and any other mode reports result 2 and opens a mail chooser for feedback.
 * Each logs its own analytics event first.
 */
package app.rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class RatePositiveListener implements DialogInterface.OnClickListener
 {
     public final int mode;
     public final RateContext context;
     public final Activity activity;
 
     public RatePositiveListener(RateContext context, Activity activity, int mode)
     {
         this.mode = mode;
         this.context = context;
         this.activity = activity;
     }
 
     @Override
     public void onClick(DialogInterface dialog, int which)
     {
         switch (mode)
         {
             case 0:
             {
                 final Context activity = this.activity;
                 final RateContext ctx = context;

                 ctx.analytics.logEvent("cie_rateTheAppStoreRequest_positive");

                 RateResultListener listener = ctx.resultListener;
                 if (listener != null)
                 {
                     // The result is recorded before the store opens, so it stands even if
                     // launching fails.
                     listener.onRatingFlowCompleted(0);
                 }

                 Uri uri = Uri.parse("market://details?id=net.ralvivik.riffstudio");
                 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                 // No-history keeps the store screen off the back stack, and multiple-task with
                 // new-document opens it as its own task beside the app.
                 intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                         | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                 try
                 {
                     activity.startActivity(intent);
                 }
                 catch (ActivityNotFoundException e)
                 {
                     activity.startActivity(new Intent(Intent.ACTION_VIEW,
                             Uri.parse("http://play.google.com/store/apps/details?id=net.ralvivik.riffstudio")));
                 }
                 return;
             }
             default:
             {
                 final RateContext ctx = context;

                 ctx.analytics.logEvent("cie_rateTheAppFeedbackRequest_positive");

                 RateResultListener listener = ctx.resultListener;
                 if (listener != null)
                 {
                     listener.onRatingFlowCompleted(2);
                 }

                 // SENDTO with an empty mailto URI targets mail apps, with no recipient filled in.
                 this.activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), null));
                 return;
             }
         }
     }
 }
