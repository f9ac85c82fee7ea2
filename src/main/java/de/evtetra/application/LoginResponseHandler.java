package de.evtetra.application;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import de.evtetra.base.exception.RequestException;
import de.evtetra.model.Address2;
import de.evtetra.model.LoginResponse;
import de.evtetra.model.Property;
import de.evtetra.campaign.LoginCallback;
import de.evtetra.campaign.LoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the login response, then reads update rules from the Address2 entries in the
 * permissions. In the mandatory check the comparison and the restricted version (the target
 * version code) are read. In both checks the text is the dialog text and the value holds the
 * version name recorded as shown.
 */
class LoginResponseHandler implements LoginCallback {
    final LoginProgressTracker owner;

    LoginResponseHandler(LoginProgressTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(LoginResult result) {
        LoginResponse response = result.getValue();
        owner.app.setAppData(response);
        owner.updateCategories(response.getCategories());
        Log.v(LoginProgressTracker.logTag, "incrementProgress -> login");
        // The first step is counted before the update checks, so that a declined optional update
        // can supply the second.
        owner.incrementProgress();
        List<Property> permissions = response.getPermissions();
        final Context activity = (Context) owner.activity;

        boolean requestExit = false;

        if (permissions != null) {
            int versionCode = owner.getVersionCode(activity);

            boolean update = false;
            // -1 means the target could not be parsed. An installed code of 0 or more is never
            // equal to it or below it.
            int targetVersionCode = -1;

            for (Property p : permissions) {
                if (p instanceof Address2) {
                    final Address2 address = (Address2) p;

                    if (address.getVersion() != null) {
                        // Only a mandatory rule can trigger a mandatory update.
                        update = address.isMandatory();

                        if (update) {
                            boolean enforceUpdate = false;
                            boolean fuzzyEnforce = false;
                            // without a comparison operator the update is always enforced
                            boolean alwaysEnforce = false;

                            // "equals" (any case) needs an exact version match, and a comparison
                            // containing "smaller.equals" matches every version up to the target.
                            // Example: installed 41 with restricted version "42" fails the exact
                            // test and passes the other.
                            if (address.getComparison() != null) {
                                enforceUpdate = address.getComparison().equalsIgnoreCase("equals");
                                fuzzyEnforce = address.getComparison().contains("smaller.equals");
                            } else {
                                alwaysEnforce = true;
                            }
                            try {
                                // parse the versioncode
                                targetVersionCode = Integer.parseInt(address.getRestrictedVersion());
                            } catch (NumberFormatException e) {
                                Log.w(LoginProgressTracker.logTag, e.getMessage(), e);
                                targetVersionCode = -1;
                            }

                            // && binds tighter than ||, so this means: always, or exact match, or
                            // up-to match.
                            if (alwaysEnforce || enforceUpdate && versionCode == targetVersionCode || fuzzyEnforce && (versionCode <= targetVersionCode)) {
                                GettingsApp.getInstance().getPreferences().addShownVersion(address.getValue());
                                // A finishing activity gets no dialog, but start-up still stops
                                // because requestExit is set either way.
                                if (!((Activity) activity).isFinishing()) {
                                    owner.dialogs.showConfirm(activity.getString(com.solidmedia.R.string.mandatory_update_title), address.getText(),
                                                                new MandatoryUpdateListener(this, activity));
                                }

                                // The second step is never counted here. The dialog either opens
                                // the store or finishes the activity.
                                requestExit = true;
                            }
                        }
                    }
                } else if (p instanceof Property) {
                    // The capping time is taken from the property's type. A non-numeric type
                    // throws NumberFormatException out of this method.
                    if (p.getValue().equals("Capping_time")) {
                        GettingsApp.getInstance().getPreferences().setSystemNotificationCappingTime(
                                Integer.valueOf(p.getType()));
                    }
                }
            }

            if (!requestExit) {
                // check for optional update
                ArrayList<String> shownVersions = GettingsApp.getInstance().getPreferences().getShownVersions();

                // This pass parses the version, not the restricted version, and mandatory rules are
                // included.
                for (Property p : permissions) {
                    if (p instanceof Address2) {
                        final Address2 address = (Address2) p;

                        if (address.getVersion() != null) {
                            try {
                                // parse the versioncode
                                targetVersionCode = Integer.parseInt(address.getVersion());
                            } catch (NumberFormatException e) {
                                Log.w(LoginProgressTracker.logTag, e.getMessage(), e);
                                targetVersionCode = -1;
                            }

                            // At most one optional prompt per login. A version already recorded is
                            // skipped, and each version is recorded before its dialog is shown, so
                            // it is offered only once.
                            if (!requestExit && versionCode <= targetVersionCode) {
                                if (!owner.containsIgnoreCase(address.getValue(), shownVersions)) {
                                    GettingsApp.getInstance().getPreferences().addShownVersion(address.getValue());
                                    if (!((Activity) activity).isFinishing()) {
                                        owner.dialogs.showConfirm(activity.getString(com.solidmedia.R.string.optional_update_title), address.getText(),
                                                                    new OptionalUpdateListener(this, activity));
                                    }

                                    requestExit = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Skipped while an update dialog is waiting. In that case only
        // OptionalUpdateListener.onNegative can complete start-up.
        if (!requestExit) {
            owner.incrementProgress();
        }
    }

    @Override
    public void onError(LoginResult result, String errorMessage) {
        // If the dialog manager handles the error, the tracker reports nothing. Otherwise onFailed
        // runs and the failure is logged.
        if (!owner.dialogs.handleServiceError(result)) {
            Log.e(LoginProgressTracker.logTag, result.getStatus().toString());
            owner.finishLoading();
            Log.e(LoginProgressTracker.logTag, errorMessage, new RequestException(errorMessage,
                    result.getStatus().getStatusCode(), result.getStatus().getMessage()));
        }
    }
}
