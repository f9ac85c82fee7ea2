/*
 * Process-wide, reference-counted progress dialog. Each start increments a counter and only the
 * first one shows the dialog; each stop decrements it, and the dialog is dismissed when the count
 * returns to zero. cancel dismisses at once and resets the count. The dialog is built lazily from
 * the first caller's context, message id and cancelable flag.
 */
package de.evtetra.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.solidmedia.R;

public class GWaitDialog
{
    private static final String TAG = GWaitDialog.class.getSimpleName();
    private static GWaitDialog instance;
    private Dialog dialog;
    /**
     * Number of start calls not yet matched by a stop; never negative.
     */
    private int counter = 0;

    public static synchronized GWaitDialog getInstance()
    {
        if(instance == null)
        {
            instance = new GWaitDialog();
        }

        return instance;
    }

    /**
     * erhöht den Aufrufzähler und zeigt ggf. den Dialog cancelable an.
     */
    public void start(int resId, Context ctx)
    {
        start(resId, true, ctx);
    }

    /**
     * erhöht den Aufrufzähler und zeigt ggf. den Dialog an.
     */
    public void start(int resId, boolean cancelable, Context ctx)
    {
        counter++;
        // Example: two starts give 2 with one dialog shown; the first stop leaves 1 and the dialog
        // stays; the second stop reaches 0 and dismisses it.
        if(counter == 1)
        {
            if(dialog == null)
            {
                createDialog(resId, cancelable, ctx);
            }
            dialog.show();
        }

    }

    /**
     * verringert den Aufrufzähler und blendet den Dialog aus, wenn Null
     */
    public void stop()
    {
        // A stop without a pending start is ignored.
        if(counter > 0)
        {
            counter--;
            if(counter == 0)
            {
                cancel();
            }
        }
    }

    /** 
     *  dynamisches Ändern der Eigenschaft
     *  @param cancelable  Abbruch ermöglichen
     */ 
    public void setCancelable(boolean cancelable)
    {
        if(dialog != null)
        {
            dialog.setCancelable(cancelable);
        }
    }

    public void destroy()
    {
        cancel();
    }

    private void createDialog(final int msgId, final boolean cancelable, final Context ctx)
    {
        // Empty title, indeterminate spinner and no cancel listener; message id 0 selects the
        // default loading text.
        dialog = ProgressDialog.show(ctx, "", ctx.getText((msgId == 0) ? R.string.loading : msgId),true,cancelable,null);
        WaitBackKeyListener keyListener = new WaitBackKeyListener(this);
        if(cancelable)
        {
            dialog.setOnKeyListener(keyListener);
        }
    }

    public boolean isShowing()
    {
        return (dialog != null && dialog.isShowing());
    }
    
    /**
     * Dialog ausblenden
     */
    public void cancel()
    {
        try
        {
            if(dialog != null)
            {
                if(dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
        }
        catch (Exception e)
        {
            Log.w(TAG, (e.getMessage() != null) ? e.getMessage() : "");
        }
        finally
        {
            // The reset runs even if dismiss throws, so the next start builds a fresh dialog.
            dialog = null;
            counter = 0;
        }
    }

}
