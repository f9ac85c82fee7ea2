/*
 * Central entry point for an activity's alerts, wait dialog and toasts. The showMessage,
 * showError, showInfo and showConfirm methods first call dismissDialog, then build a new alert
 * through AlertHelper or their own builder and keep it in dialog, so one alert is tracked at a
 * time. Confirm dialogs send Yes, No and cancel to a DialogCallback, and handleServiceError turns
 * network and auth failures into a retry prompt or a logout. Many methods cast context to Activity
 * or HostActivity, so the bound context must be such an activity.
 */
package de.evtetra.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solidmedia.R;

import de.evtetra.application.ErrorStatus;
import de.evtetra.base.result.Outcome;

/**
 * Eine Anlaufstelle für alle Dialoge: Alerts (Callbacks, Bestätigungen/Meldungen), Wait
 */
public class DialogManager {
    private static final String logTag = DialogManager.class.getSimpleName();
    /**
     * Process-wide instance; getInstance rebinds its context to the latest caller.
     */
    private static DialogManager instance;
    private GWaitDialog waitDialog;
    Context context;
    /**
     * The alert currently tracked. It may be null, for instance when AlertHelper failed and
     * returned null, and DismissDialogListener reads it directly.
     */
    Dialog dialog;
    private Toast toast;

    public DialogManager(Context context, GWaitDialog waitDialog) {
        this.context = context;
        this.waitDialog = waitDialog;
    }

    /**
     * The first call creates the instance with the GWaitDialog singleton. Later calls only swap
     * the context, so the previous activity is no longer referenced from here.
     */
    public synchronized static DialogManager getInstance(Context context) {
        if (instance == null) {
            instance = new DialogManager(context, GWaitDialog.getInstance());
        } else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * Passes resource id 0, so the wait dialog shows the default loading text; nothing is shown
     * while the activity is finishing.
     */
    public void showWait(boolean cancellable) {
        if (!((Activity) context).isFinishing()) {
            waitDialog.start(0, cancellable, context);
        }
    }

    public void hideWait() {
        if (waitDialog != null) {
            waitDialog.stop();
        }
    }

    public void showMessage(final int title, final int message) {
        showMessage(title, message, null);
    }

    /**
     * A resource id of 0 means no title or no message: it becomes null and is handed on as null.
     */
    public void showMessage(final int title, final int message, final ActionCallback cb) {
        dismissDialog();
        String t = (title == 0) ? null : context.getString(title);
        String m = (message == 0) ? null : context.getString(message);


        dialog = AlertHelper.showAlert(context, t, m, cb);
    }

    public void showMessage(final String title, final String message, final ActionCallback cb) {
        dismissDialog();
        dialog = AlertHelper.showAlert(context, title, message, cb);
    }

    public void showError(final int msgId) {
        showError(msgId, null);
    }

    public void showError(final int msgId, final ActionCallback cb) {
        dismissDialog();
        dialog = AlertHelper.showAlert(context, R.string.error, msgId, cb);
    }

    public void showError(String msg) {
        showError(msg, null);
    }

    public void showError(String msg, final ActionCallback cb) {
        dismissDialog();
        String title = context.getString(R.string.error);
        // A null message falls back to the network error text, which showDefaultError relies on.
        if (msg == null) {
            msg = context.getString(R.string.network_error_msg);
        }

        dialog = AlertHelper.showAlert(context, title, msg, cb);
    }

    public void showInfo(final int msgId) {
        showInfo(msgId, null);
    }

    public void showInfo(final int msgId, final ActionCallback cb) {
        dismissDialog();
        String title = context.getString(R.string.meldung);
        String msg = context.getString(msgId);
        dialog = AlertHelper.showAlert(context, title, msg, cb);
    }

    public boolean handleServiceError(Outcome<?> outcome) {
        return handleServiceError(outcome, true);
    }

    /**
     * Returns true when the failure was handled here. A network error opens a retry confirm: Yes
     * retries the outcome, and No finishes the host or only dismisses, per finishOnCancel. An
     * unauthorized status logs the host out. A null status or any other status returns false, so
     * the caller shows its own error.
     */
    public boolean handleServiceError(Outcome<?> outcome, boolean finishOnCancel) {
        final ErrorStatus status = outcome.getStatus();
        if (status != null && status.isNetworkError()) {
            showConfirm(R.string.network, R.string.service_may_retry, new RetryCallback(this, outcome, finishOnCancel));
            return true;
        } else if (status != null && status.isUnauthorized()) {
            ((HostActivity) context).logout();
            return true;
        }

        return false;
    }

    /**
     * The outcome is not read; casting null to String selects the String overload, which then
     * shows the network error text.
     */
    public void showDefaultError(Outcome<?> outcome) {
        showError((String) null);
    }

    public void showConfirm(final int question, final DialogCallback cb) {
        showConfirm(0, question, cb);
    }

    public void showConfirm(final int title, final int question, final DialogCallback cb) {
        // Ids of 0 or below become null, and showConfirmWithView then leaves out the title or
        // message.
        String t = (title > 0) ? context.getString(title) : null;
        String q = (question > 0) ? context.getString(question) : null;
        showConfirm(t, q, cb);
    }

    public void showConfirm(final String title, final String question, final DialogCallback cb) {
        dismissDialog();
        showConfirmWithView(title, question, null, cb);
    }

    /**
     * Yes and No go to PositiveAnswerListener and NegativeAnswerListener, and a cancel also ends
     * in onNegative. If create or show throws, the exception is only logged, and dialog may then
     * hold an unshown dialog.
     */
    private void showConfirmWithView(final String title, final String message, final View view, final DialogCallback cb) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (view != null) {
            builder.setView(view);
        }

        DialogInterface.OnClickListener listenerYes = new PositiveAnswerListener(this, cb);
        DialogInterface.OnClickListener listenerNo = new NegativeAnswerListener(this, cb);

        builder.setPositiveButton(context.getString(R.string.yes), listenerYes)
                .setNegativeButton(context.getString(R.string.no), listenerNo);

        try {
            dialog = builder.create();
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new CancelAnswerListener(this, cb));
            dialog.show();
        } catch (Exception e) {
            Log.w(logTag, e.getMessage());
        }


    }

    public void showToast(final int message) {
        String text = context.getString(message);
        showToastText(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The previous toast is cancelled first, so rapid calls show only the latest text instead of
     * queueing.
     */
    private void showToastText(final Context context, String text, final int duration) {
        if (toast != null) {
            toast.cancel();
        }

        try {
            toast = Toast.makeText(context, text, duration);
            toast.show();
        } catch (final Exception e) {
            Log.w(logTag, e.getMessage());
        }

    }

    /**
     * Counts both the tracked alert and the wait dialog; waitDialog must be non-null here.
     */
    public boolean isShowing() {
        return (dialog != null && dialog.isShowing()) || waitDialog.isShowing();
    }

    /**
     * Drops the reference only; a dialog that is still visible stays on screen.
     */
    public void clearDialog() {
        this.dialog = null;
    }

    /**
     * Does nothing when the context is not an Activity or is finishing, and in that case the
     * reference is kept as well.
     */
    final void dismissDialog() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    /**
     * Unlike dismissDialog, this closes the tracked dialog without checking the activity state,
     * and it accepts non-Activity contexts. Einstellungen opens the system settings, Abbruch
     * dismisses through DismissDialogListener, and the new dialog replaces the tracked one.
     */
    public void showNoInternet(Context inContext) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (!(inContext instanceof Activity) || !((Activity) inContext).isFinishing()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(inContext);
            builder.setTitle(R.string.no_internet_connection_title)
                    .setMessage(inContext.getString(R.string.no_internet_connection_text));
            builder.setPositiveButton("Einstellungen", new SettingsOpenListener(this, inContext));
            builder.setNegativeButton("Abbruch", new DismissDialogListener(this));
            dialog = builder.show();
        }
    }

    public void showMaintenance(Context inContext) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // inContext is cast to Activity here, so it must be one; OK restarts the app through
        // MaintenanceOkListener.
        if (!((Activity) inContext).isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(inContext);
            builder.setTitle(R.string.server_maintenance_title)
                    .setMessage(inContext.getString(R.string.server_maintenance_text));
            builder.setPositiveButton("Ok", new MaintenanceOkListener(this, inContext));
            dialog = builder.show();
        }
    }


}
