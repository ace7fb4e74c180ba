/*
 * Settings screen: the activity shows a preference fragment whose favourite-category list is built
 * from the categories MainActivity passes in. The ListPreference stores the chosen category ID
 * under "FavouriteCat", the key that MainActivity reads at start-up. The fragment registers for
 * preference changes in onCreate and unregisters in onDestroy, switching the screen's theme when
 * one of the color keys changes.
 */
package at.production.sportdata.wkfpolranking_app_papers;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;

public class MyPrefs extends PreferenceActivity {
    String TAG = "#########MYPREFS";
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Log.d(TAG, "ON_POST_CREATE");
        // replace puts the fragment into the activity's content view, so it shows without a layout
        // of its own.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new Pref_Fragment()).commit();
    }

    public static class Pref_Fragment extends PreferenceFragment  implements SharedPreferences.OnSharedPreferenceChangeListener {
        ArrayList<DrawerItem> Categories;
        String TAG = "###########MYPREFSs";
        String CatKey = "Categories";
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Log.d(TAG, "ON_CREATE");
            // Requires the "Categories" extra. MainActivity puts the drawer's items there, so the
            // list exists only once the drawer has been filled.
            Categories = (ArrayList<DrawerItem>) getActivity().getIntent().getSerializableExtra(CatKey);
            CharSequence[] entries = new CharSequence[Categories.size()];
            CharSequence[] entryValues = new CharSequence[Categories.size()];

            // Parallel arrays: entries[i] is the name shown and entryValues[i] is the ID saved, so
            // the stored favourite is an ID ready for a category download.
            for( int i=0; i<Categories.size();i++){
                entries[i]=Categories.get(i).getCategoryName();
                entryValues[i]=Categories.get(i).getCategoryID();
            }

            // Load the preferences from an XML resource
            addPreferencesFromResource(R.xml.pref_sportdata_settings);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

            // findPreference finds "FavouriteCat" only because addPreferencesFromResource has
            // already loaded the XML that declares it.
            ListPreference listPreference= (ListPreference) findPreference("FavouriteCat");
            listPreference.setEntries(entries);
            listPreference.setEntryValues(entryValues);

            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        }


        // Prefs
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
            Log.d(TAG, "In Shared Listener");
            Log.d(TAG, "The chosen key is: " + s);
            // Switches on the changed key, not on its value, so any other key, such as
            // "FavouriteCat", changes nothing here. setTheme affects only views inflated after the
            // call.
            switch (s) {
                case "Orange":
                    Log.d(TAG, "Orange");
                    getActivity().setTheme(R.style.AppTheme_Orange);
                    break;

                case "Green":
                    Log.d(TAG, "Green");
                    getActivity().setTheme(R.style.AppTheme_Green);
                    break;

                case "Blue":
                    Log.d(TAG, "Blue");
                    getActivity().setTheme(R.style.AppTheme_Blue);
                    break;

                case "Red":
                    Log.d(TAG, "Red");
                    getActivity().setTheme(R.style.AppTheme_Red);
                    break;

            }
        }
    }
}
