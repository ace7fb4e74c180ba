package at.production.sportdata.wkfpolranking_app_papers;

import android.app.Activity;

/**
 * Stand-in for the Facebook sign-in and sharing screen, which is not rebuilt here. MainActivity
 * only builds an Intent for it; nothing starts it.
 */
public class FacebookConnect extends Activity {
}
