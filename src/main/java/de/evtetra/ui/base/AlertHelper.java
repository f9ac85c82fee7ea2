/*
 * Builds and shows one-button alerts. The int overload resolves string resources, and the short
 * overloads pass a null label so the localized OK text is used. Every overload ends in
 * showAlertWithButton, which sends both the button click and a released back key to the same
 * ActionCallback.
 */
package de.evtetra.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.solidmedia.R;

public class AlertHelper
{
    private static final String logTag = AlertHelper.class.getSimpleName();

    public static AlertDialog showAlert(final Context context, final int title, final int message, final ActionCallback callback)
    {
        return showAlert(context, context.getText(title), context.getText(message), callback);
    }

    /**
     * Returns the shown dialog, or null when building or showing it throws, so callers must accept
     * a null result.
     */
    public static AlertDialog showAlertWithButton(final Context context, final CharSequence title, final CharSequence message,  final CharSequence btnLabel, final ActionCallback callback)
    {
        try
        {
            ConfirmClickListener confirmListener = new ConfirmClickListener(callback);
            BackKeyListener keyListener = new BackKeyListener(callback);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(true);
            if( btnLabel != null)
            {
                builder.setPositiveButton(btnLabel, confirmListener);
            }
            else
            {
                builder.setPositiveButton(context.getText(R.string.ok), confirmListener);
            }

            // The dialog-level setCancelable(false) applied after create overrides the builder's
            // true, so back does not cancel the dialog; the key listener consumes back and runs
            // the callback instead.
            final AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.setOnKeyListener(keyListener);
            alert.show();
            return alert;
        }
        catch (final Exception e)
        {
            Log.w(logTag, e.getMessage());
            return null;
        }
    }
    /**
     *  Info-Dialog mit Standard-Ok-Button anzeigen.
     */
    public static AlertDialog showAlert(final Context context, final CharSequence title, final CharSequence message, final ActionCallback callback)
    {
        return showAlertWithButton( context, title, message, null, callback);
    }
}
