package com.mivera.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.mivera.android.R;

/**
 * Dialogs shared by the screens of the library and its apps.
 */
public final class UICommonUtils
{
    private UICommonUtils()
    {
    }

    public static void showErrorDialog(Context context, String message)
    {
        // Same dialog, with the standard error title.
        showErrorDialog(context, context.getString(R.string.title_error), message);
    }

    public static void showErrorDialog(Context context, String title, String message)
    {
        // A null listener makes OK simply close the dialog.
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * @return a builder with an info icon and a Cancel button that only closes the dialog; the
     * caller adds the title, the message and the positive button.
     */
    public static AlertDialog.Builder createInfoDialog(Context context)
    {
        return new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNegativeButton(android.R.string.cancel, null);
    }

    /**
     * Shows the document at url in a dialog over the activity.
     */
    public static void showTerms(Activity activity, String url)
    {
        // A plain Dialog is used here so it can host the layout's WebView.
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(R.string.title_terms);
        // The content must be set before findViewById can find the WebView and the close button.
        dialog.setContentView(R.layout.dialog_terms);

        final WebView webView = (WebView) dialog.findViewById(R.id.terms_webview);
        // The page loads asynchronously, so the dialog can show before it has finished.
        webView.loadUrl(url);

        dialog.findViewById(R.id.terms_close_button).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
