/*
 * End-to-end tests of MainActivity's ranking list against RankingServer: the drawer lists the
 * categories, picking one fills the title and the cards, a stored favourite loads at start, search
 * filters cards by name, and refresh and re-picking reload data. Each test starts its own server,
 * which tearDown stops; tests that edit data work on a copy in a temporary folder, so the shipped
 * file stays untouched. The cache tests expect the app to reload only when LastUpdate moves or on
 * refresh, which is why editKeepingTime changes points without touching the file time.
 */
package at.production.sportdata.wkfpolranking_app_papers;

import static at.production.sportdata.wkfpolranking_app_papers.AppTestSupport.LAUNCHER;
import static at.production.sportdata.wkfpolranking_app_papers.AppTestSupport.cards;
import static at.production.sportdata.wkfpolranking_app_papers.AppTestSupport.centre;
import static at.production.sportdata.wkfpolranking_app_papers.AppTestSupport.centreOfPng;
import static at.production.sportdata.wkfpolranking_app_papers.AppTestSupport.editKeepingTime;
import static at.production.sportdata.wkfpolranking_app_papers.AppTestSupport.launch;
import static at.production.sportdata.wkfpolranking_app_papers.AppTestSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.Arrays;

import rankingserver.RankingServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
public class RankingTest {

    /**
     * Card text as Launch.texts joins it: every TextView in layout order, each followed by " | ",
     * including the button labels Share and Explore.
     */
    static final String JAN = "Jan Kowalczyk | 1.Rank | Poland | Total Points: 24.1 | 1 | Share | Explore | ";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Assigned inside each test, since each one chooses its own data file; tearDown stops
     * whichever server was started.
     */
    private RankingServer server;
    private Path data;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Serves a copy of the shipped data, shows the first category's cards, then raises the first
     * card's points in the data by 10 while keeping its time.
     */
    private MainActivity showTheFirstCategoryAndEditItsData() throws Exception {
        // A copy in the rule's temporary folder, deleted after each test, keeps the edit away from
        // the shipped file and from other tests.
        data = folder.getRoot().toPath().resolve("results.tsv");
        Files.copy(Paths.get("stubs/server/results.tsv"), data);
        server = AppTestSupport.serve(data);
        MainActivity activity = launch(LAUNCHER);
        pick(activity, 0);
        // Fields after the photo are place, fights won and points, so this doubles Jan's points
        // from 10 to 20; his total going from 24.1 to 34.1 implies a factor of 1 for that event.
        editKeepingTime(data, "POL0101.png\t1\t4\t10", "POL0101.png\t1\t4\t20");
        return activity;
    }

    private static String title(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.app_bar)).getTitle().toString();
    }

    @Test
    public void startListsTheCategoriesAndOpensTheDrawer() throws Exception {
        server = AppTestSupport.serve(Paths.get("stubs/server/results.tsv"));
        MainActivity activity = launch(LAUNCHER);

        ListView drawer = (ListView) activity.findViewById(R.id.drawerListSingleLined);
        // Three distinct category IDs in the data give three entries, in the order each ID first
        // appears, as RankingServer.categories keeps them.
        assertEquals(3, drawer.getCount());
        assertEquals("Kumite Male -67kg", drawer.getItemAtPosition(0).toString());
        assertEquals("Kata Male", drawer.getItemAtPosition(2).toString());
        // With no favourite stored, the app is expected to open the drawer so that a category can
        // be chosen.
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawerlayout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void pickingACategoryShowsItsRankedCardsAndTheWinnersPictures() throws Exception {
        server = AppTestSupport.serve(Paths.get("stubs/server/results.tsv"));
        MainActivity activity = launch(LAUNCHER);
        pick(activity, 0);

        assertEquals("Kumite Male -67kg", title(activity));
        // The server sorts competitors by summed actual points, highest first; 20.5 above 20 shows
        // the comparison is numeric.
        assertEquals(Arrays.asList(JAN,
                "Lukas Becker | 2.Rank | Germany | Total Points: 20.5 | 2 | Share | Explore | ",
                "Florian Huber | 3.Rank | Austria | Total Points: 20 | 3 | Share | Explore | ",
                "Piotr Zielinski | 4.Rank | Poland | Total Points: 13.4 | 4 | Share | Explore | ",
                "Tomas Novak | 5.Rank | Czech Republic | Total Points: 8.5 | 5 | Share | Explore | "), cards(activity));

        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Only the first three cards are expected to show a picture, each the photo that the data
        // names.
        String[] winners = {"POL0101", "GER0530", "AUT0210"};
        for (int i = 0; i < 3; i++) {
            ImageView picture = (ImageView) cards.getChildAt(i).findViewById(R.id.profile_picture);
            assertEquals(centreOfPng("stubs/server/photos/" + winners[i] + ".png"), centre(picture));
        }
        // INVISIBLE, not GONE, so the fourth card keeps the picture's space and its layout matches
        // the cards above.
        assertEquals(View.INVISIBLE, cards.getChildAt(3).findViewById(R.id.profile_picture).getVisibility());
    }

    @Test
    public void theStoredFavouriteLoadsOnTheFirstStartAndRefreshReloadsIt() throws Exception {
        server = AppTestSupport.serve(Paths.get("stubs/server/results.tsv"));
        // commit writes synchronously, so the value is stored before the launch reads it; "2" is
        // the value settings store when the second category is chosen, as SettingsAboutTest shows.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("FavouriteCat", "2").commit();
        MainActivity activity = launch(LAUNCHER);

        // A list loaded from the favourite is expected to carry the title Favourite rather than
        // the category's name.
        assertEquals("Favourite", title(activity));
        assertEquals("Olena Shevchenko | 1.Rank | Ukraine | Total Points: 22 | 1 | Share | Explore | ", cards(activity).get(0));
        assertEquals(4, cards(activity).size());
        // Unlike a start with no favourite, the drawer is expected to stay closed.
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawerlayout)).isDrawerOpen(GravityCompat.START));

        // clickMenuItem passes the item to the activity's onOptionsItemSelected, as a tap on the
        // toolbar entry would.
        shadowOf(activity).clickMenuItem(R.id.refresh);
        Launch.settle();
        // Refresh must reload the favourite category, neither clearing nor appending: still four
        // cards.
        assertEquals(4, cards(activity).size());
    }

    @Test
    public void searchKeepsTheCardsWhoseNameHoldsTheQueryInAnyCase() throws Exception {
        server = AppTestSupport.serve(Paths.get("stubs/server/results.tsv"));
        // The first category is loaded first; each search then arrives as a fresh launch carrying
        // ACTION_SEARCH and the query.
        pick(launch(LAUNCHER), 0);

        // "kOWAL" matches "Kowalczyk" only if case is ignored, leaving Jan's card alone.
        MainActivity searched = launch(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "kOWAL"));
        assertEquals(Arrays.asList(JAN), cards(searched));

        // An empty query keeps every card, all five of the first category.
        MainActivity all = launch(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, ""));
        assertEquals(5, cards(all).size());
    }

    @Test
    public void refreshReloadsTheCategoryFromTheServerAndOfflineKeepsTheCards() throws Exception {
        MainActivity activity = showTheFirstCategoryAndEditItsData();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real NetworkInfo is kept so it can be restored after the offline refresh.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(activity).clickMenuItem(R.id.refresh);
        Launch.settle();
        // Offline, refresh must leave the cards as they were: still 24.1, neither the edited
        // points nor an empty list.
        assertEquals(JAN, cards(activity).get(0));

        shadowOf(cm).setActiveNetworkInfo(network);
        shadowOf(activity).clickMenuItem(R.id.refresh);
        Launch.settle();

        assertEquals("Refresh", ShadowToast.getTextOfLatestToast());
        // LastUpdate is unchanged, yet the edited 34.1 is expected, so refresh must fetch anew
        // instead of reading the cache.
        assertEquals(JAN.replace("24.1", "34.1"), cards(activity).get(0));
    }

    @Test
    public void aReportIsReadBackFromTheCacheUntilTheDataChanges() throws Exception {
        MainActivity activity = showTheFirstCategoryAndEditItsData();

        // Re-picking with LastUpdate unchanged must still give the cached 24.1, although the file
        // now holds 34.1.
        pick(activity, 0);
        assertEquals(JAN, cards(activity).get(0));

        // Moving the file time one minute forward changes LastUpdate, so the next pick must fetch
        // again and show 34.1.
        Files.setLastModifiedTime(data, FileTime.fromMillis(Files.getLastModifiedTime(data).toMillis() + 60000));
        pick(activity, 0);
        assertEquals(JAN.replace("24.1", "34.1"), cards(activity).get(0));
    }

    @Test
    public void theCacheStaysWhenTheUpdateDateCantBeHadAndAnUncachedReportFailsQuietly() throws Exception {
        server = AppTestSupport.serve(Paths.get("stubs/server/results.tsv"));
        MainActivity activity = launch(LAUNCHER);
        pick(activity, 0);

        // With the server gone, no update date can be fetched: the cached first category must
        // still show, and the second, never fetched, gives no cards and no failure.
        server.stop();
        pick(activity, 0);
        assertEquals(JAN, cards(activity).get(0));
        pick(activity, 1);
        assertEquals(0, cards(activity).size());

        // This server answers every request with an empty LastUpdate element, so a date reply
        // arrives that holds no value.
        HttpServer noDate = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noDate.createContext("/", exchange -> {
            byte[] body = "<Filereport><LastUpdate/></Filereport>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noDate.start();
        System.setProperty("http.proxyPort", String.valueOf(noDate.getAddress().getPort()));
        pick(activity, 0);
        // pick has already settled, so the requests are done before the server stops; the cache
        // must have survived the empty date.
        noDate.stop(0);
        assertEquals(JAN, cards(activity).get(0));
    }
}
