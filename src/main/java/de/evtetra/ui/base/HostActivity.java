/*
 * Contract an activity meets to host these UI helpers; DialogManager casts its context to it for
 * logout, and RetryCallback for finish.
 */
package de.evtetra.ui.base;

import android.app.Activity;
import android.content.Intent;

import de.evtetra.campaign.ServiceFactory;

public interface HostActivity {
    Intent newIntent(Class<?> klasse);

    ServiceFactory getServiceFactory();

    Activity getActivity();

    DialogManager getDialogManager();

    ThemeManager getThemeManager();
    void finish();

    boolean isCampaignActive();
    void logout();
}
