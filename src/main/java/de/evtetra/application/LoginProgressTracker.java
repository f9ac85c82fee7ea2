/*
 * Drives the startup login and reports the outcome to a ProgressListener. start stores the
 * listener and sends an OAuth login, whose LoginResponseHandler applies the response and calls
 * incrementProgress. Once requiredSteps are counted, the app start is reported to tracking and
 * onReady runs; finishLoading marks the tracker finished and calls onFailed. start must run before
 * any progress call, because both paths use the listener. The activity must be a HostActivity,
 * which supplies the service factory and the dialog manager used by the handler and the update
 * dialogs.
 */
package de.evtetra.application;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import de.evtetra.model.Category2;
import de.evtetra.db.CategoryDao;
import de.evtetra.db.DatabaseHelper;
import de.evtetra.campaign.OAuthLoginParams;
import de.evtetra.campaign.ServiceFactory;
import de.evtetra.ui.base.DialogManager;
import de.evtetra.ui.base.HostActivity;

import java.util.ArrayList;
import java.util.List;

public class LoginProgressTracker {
    static final String logTag = LoginProgressTracker.class.getSimpleName();

    /**
     * LoginResponseHandler counts the first step after applying the login data and the second when
     * no update dialog is pending. After a declined optional update,
     * OptionalUpdateListener.onNegative supplies the second step.
     */
    private final int requiredSteps = 2;
    private int completedSteps = 0;

    GettingsApp app = GettingsApp.getInstance();
    HostActivity activity;

    DialogManager dialogs;
    private ProgressListener listener;

    private boolean finished;
    private ServiceFactory apiClient;

    public LoginProgressTracker(Activity activity) {
        this.activity = (HostActivity) activity;
        this.apiClient = this.activity.getServiceFactory();
        this.dialogs = this.activity.getDialogManager();
        this.finished = false;
    }

    /**
     * The finished flag makes onReady fire at most once and ignores increments after
     * finishLoading. The method is synchronized so that the count check and the flag change happen
     * together.
     */
    public synchronized void incrementProgress() {
        if (!finished) {
            ++completedSteps;
            Log.d(logTag, "incrementProgress() -> " + completedSteps);
            if (completedSteps == requiredSteps) {
                finished = true;
                reportAppStart();
                listener.onReady();
            }
        }
    }

    protected synchronized void finishLoading() {
        finished = true;
        listener.onFailed();
    }

    public void start(ProgressListener listener) {
        this.listener = listener;
        requestLogin();
    }

    private void requestLogin() {
        OAuthLoginParams params = new OAuthLoginParams();
        apiClient.newLoginTask().login(params, new LoginResponseHandler(this));
    }

    /**
     * Returns true on the first case-insensitive match; a null src never matches.
     */
    final boolean containsIgnoreCase(String src, ArrayList<String> what) {
        boolean result = false;
        for (String s : what) {
            if (s.equalsIgnoreCase(src)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * context must be an Activity because of the cast. The activity is finished only after the
     * market intent starts; without a handler a toast is shown and the activity stays open.
     */
    void openMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(goToMarket);
            ((Activity) context).finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    final int getVersionCode(Context context) {
        int result = 0;

        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return result;
    }

    private void reportAppStart() {
        boolean first = app.getPreferences().getFirstPing().booleanValue();
        app.getTrackingManager().appStart(first);
    }

    /**
     * A null or empty list keeps the stored categories; otherwise the table is cleared and
     * refilled. In both cases the list returned by app.getCategories() is cleared and refilled in
     * place from the database.
     */
    void updateCategories(List<Category2> categories) {
        CategoryDao categoryDao = new CategoryDao(DatabaseHelper.getInstance(app));

        if (categories != null && categories.size() > 0) {
            categoryDao.clearCategories();
            for (Category2 category: categories) {
                categoryDao.insertCategory(category);
            }
        }

        List<Category2> oldCategories = app.getCategories();
        // replace old/default categories
        oldCategories.clear();
        oldCategories.addAll(categoryDao.getCategories());

        Log.i(logTag, "update Categories");
    }
}
