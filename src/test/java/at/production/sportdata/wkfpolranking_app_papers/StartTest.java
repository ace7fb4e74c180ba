/*
 * Starts the app with no network and checks the bare screen: a toolbar titled Favourite, the
 * drawer with its list, the card list, and four menu entries with search as a SearchView action.
 * Nothing may be downloaded, so the offline toast shows, the drawer fragment holds no items and
 * the static card list stays empty.
 */
package at.production.sportdata.wkfpolranking_app_papers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOfflineWithItsViewsAndDownloadsNothing() {
        // No server is started, so resetApp alone is needed; without it, statics could carry cards
        // from earlier tests into CardInfo.
        AppTestSupport.resetApp();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set on the application's service before launch, so the activity sees no network from its
        // first check.
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivity activity = AppTestSupport.launch(AppTestSupport.LAUNCHER);

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.app_bar);
        assertEquals("Favourite", toolbar.getTitle());
        assertTrue(activity.findViewById(R.id.drawerlayout) instanceof DrawerLayout);
        assertTrue(activity.findViewById(R.id.drawerListSingleLined) instanceof ListView);
        assertTrue(activity.findViewById(R.id.recyclerView) instanceof RecyclerView);

        Menu menu = toolbar.getMenu();
        assertEquals(4, menu.size());
        for (int id : new int[]{R.id.search_option, R.id.action_settings, R.id.about, R.id.refresh})
            assertNotNull(menu.findItem(id));
        assertTrue(menu.findItem(R.id.search_option).getActionView() instanceof SearchView);

        assertEquals("You're not connected to the internet.", ShadowToast.getTextOfLatestToast());
        assertNull(activity.drawerFragment.getDrawerItems());
        assertEquals(0, MainActivity.CardInfo.size());
    }
}
