/*
 * Applies the theme stored under the ThemeColor preference to the given context as soon as it is
 * constructed. The stored name picks one of eight styles. A missing preference counts as Blue, and
 * an unknown name leaves the context's theme as it was. Because setTheme only affects views
 * inflated afterwards, this has to be created before the activity sets its content view.
 */
package at.production.sportdata.wkfpolranking_app_papers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class SetTheme {
    Context context;
    SharedPreferences preferences;
    String TAG = "Set Theme Class";

    public SetTheme(Context context) {
        this.context = context;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        setupPreferences();
    }

    private void setupPreferences() {

        String color = preferences.getString("ThemeColor", "Blue");
        chooseAppTheme(color, preferences);

    }

    private void chooseAppTheme(String color, SharedPreferences preferences) {
        Log.d(TAG,"The Color is: "+color);
        // Matching is exact and case-sensitive, so "blue" or "Blue " picks no style.
        switch (color) {
            case "Orange":
                context.setTheme(R.style.AppTheme_Orange);
                break;
            case "Green":
                context.setTheme(R.style.AppTheme_Green);
                break;
            case "Blue":
                context.setTheme(R.style.AppTheme_Blue);
                break;
            case "Red":
                context.setTheme(R.style.AppTheme_Red);
                break;
            case "Orange-Dark":
                context.setTheme(R.style.AppTheme_OrangeBlack);
                break;
            case "Green-Dark":
                context.setTheme(R.style.AppTheme_GreenBlack);
                break;
            case "Blue-Dark":
                context.setTheme(R.style.AppTheme_BlueBlack);
                break;
            case "Red-Dark":
                context.setTheme(R.style.AppTheme_RedBlack);
                break;

        }
        preferences.edit().commit();
    }
}
