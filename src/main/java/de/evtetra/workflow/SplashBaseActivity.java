/*
 * Base for splash screens. On creation it starts the splash animation on the splasher view and,
 * after a delay, calls the subclass hook onSplashFinished; without that view, the hook runs at
 * once. It also reports login from a stored access token and shows messages in a dialog that
 * finishes the activity, falling back to a short toast.
 */
package de.evtetra.workflow;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.solidmedia.R;

import de.evtetra.SplashActivity;
import de.evtetra.application.AppBootstrap;
import de.evtetra.application.GettingsApp;
import de.evtetra.ui.base.BaseActivity;

public abstract class SplashBaseActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionsRequested =true;

        View view = findViewById(R.id.splasher);
        if (view != null) {
            SplashActivity.startSplashAnimation(view);
            Handler loopHandler = new Handler();
            // postDelayed takes milliseconds, so the value from getMaxImageSize is used as the
            // delay in ms.
            loopHandler.postDelayed(new SplashDelayRunnable(this),AppBootstrap.getMaxImageSize());
        } else {
            onSplashFinished();
        }
    }

    public boolean isLoggedIn() {
        return GettingsApp.getInstance().getAccessToken()!= null;
    }

    public void showMessage(String message) {
        if (getDialogManager() != null) {
            getDialogManager().showMessage(null, message,new SplashFinishCallback(this));
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract void onSplashFinished();

}
