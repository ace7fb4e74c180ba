/*
 * Checks the settings and about screens opened from MainActivity's menu. MyPrefs runs as its own
 * activity, built from the intent MainActivity started, while the main controller is paused and
 * stopped as it would be when covered by another screen. After a favourite and a colour are chosen
 * there, restarting must recreate the main activity with the new theme, still showing the five
 * cards of the category picked before. About is checked for its title and for its up arrow
 * finishing the screen.
 */
package at.production.sportdata.wkfpolranking_app_papers;

import static at.production.sportdata.wkfpolranking_app_papers.AppTestSupport.LAUNCHER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.widget.ImageButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;

import rankingserver.RankingServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {

    private RankingServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.serve(Paths.get("stubs/server/results.tsv"));
        // Kept as a controller rather than an activity, so the test can drive pause, stop and
        // restart itself.
        main = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup();
        Launch.settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void settingsListTheCategoriesStoreTheFavouriteAndTheColourIsTheNextTheme() {
        AppTestSupport.pick(main.get(), 0);
        shadowOf(main.get()).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MyPrefs.class.getName(), intent.getComponent().getClassName());
        // Pausing and stopping main mirrors the platform when MyPrefs covers it, so the later
        // restart is a real return to it.
        main.pause().stop();

        MyPrefs prefs = Robolectric.buildActivity(MyPrefs.class, intent).setup().get();
        Launch.settle();
        // The preferences sit in a fragment placed in the activity's content frame, so they are
        // found through the fragment manager.
        PreferenceFragment fragment = (PreferenceFragment) prefs.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference favourite = (ListPreference) fragment.findPreference("FavouriteCat");
        assertArrayEquals(new CharSequence[]{"Kumite Male -67kg", "Kumite Female -55kg", "Kata Male"}, favourite.getEntries());
        // setValueIndex sets the value of the entry at that index and persists it to the default
        // SharedPreferences.
        favourite.setValueIndex(1);
        ListPreference colour = (ListPreference) fragment.findPreference("ThemeColor");
        colour.setValueIndex(colour.findIndexOfValue("Green-Dark"));
        // Index 1 is stored as "2", so stored values are not the indexes; the "XXX" default makes
        // a missing key fail as a mismatch rather than pass as null.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(prefs).getString("FavouriteCat", "XXX"));

        MainActivity before = main.get();
        main.restart().start().resume();
        Launch.settle();
        // A different instance means the activity was recreated, which a new theme needs, and not
        // merely resumed.
        assertNotSame(before, main.get());
        TypedValue primary = new TypedValue();
        main.get().getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(main.get().getResources().getColor(R.color.green_dark), primary.data);
        // Five is the first category's size, not the four of the favourite just stored: the
        // recreated activity keeps the category picked before.
        assertEquals(5, ((RecyclerView) main.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aboutOpensWithItsBackNavigation() {
        shadowOf(main.get()).clickMenuItem(R.id.about);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());

        About about = Robolectric.buildActivity(About.class, intent).setup().get();
        Toolbar toolbar = (Toolbar) about.findViewById(R.id.app_bar);
        assertEquals("About", toolbar.getTitle());
        // Clicks every ImageButton child of the toolbar, and the navigation arrow is among them.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        // isFinishing turns true once finish has run, here reached through onBackPressed.
        assertTrue(about.isFinishing());
    }
}
