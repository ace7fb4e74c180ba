/*
 * Helpers shared by the Robolectric tests. serve resets MainActivity's statics and makes
 * AsyncTasks run inline before starting RankingServer as the JVM's http proxy, so each test begins
 * from fresh state with downloads that finish synchronously. launch and pick drive the activity
 * and then settle the main looper, so posted work is done before any assertion. cards, centre and
 * centreOfPng turn the screen into strings and pixel values that can be compared, and
 * editKeepingTime changes the data without moving the update time the server reports.
 */
package at.production.sportdata.wkfpolranking_app_papers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save.XMLHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;

import rankingserver.RankingServer;

/** Starts the app as the platform does, and puts back the static state that the test JVM keeps. */
class AppTestSupport {

    static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    /** A fresh app whose downloads run inline, and the ranking server stand-in on data as its proxy. */
    static RankingServer serve(Path data) throws IOException {
        resetApp();
        // Each AsyncTask's background work now runs at once on the calling thread, so a download
        // has finished by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 lets the system pick a free port, so servers don't clash; useAsProxy then points
        // http.proxyPort at whichever port was picked.
        RankingServer server = new RankingServer(data, 0);
        server.useAsProxy();
        return server;
    }

    /** MainActivity's statics as a fresh process has them. */
    static void resetApp() {
        try {
            set("lastCategory", "");
            set("CardInfo", null);
            set("WinnerPics", null);
            set("ToolbarTitle", "Polish Karate Union Ranking");
            set("startUp", true);
            set("changedColor", false);
            set("searchedCompet", false);
            set("backSearched", false);
            // This static lives in XMLHelper, not MainActivity, so it is set directly; left alone,
            // it would carry its value into the next test.
            XMLHelper.refreshClicked = false;
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field fails the test at once instead of silently leaving stale
            // state.
            throw new AssertionError(e);
        }
    }

    private static void set(String name, Object value) throws ReflectiveOperationException {
        Field field = MainActivity.class.getDeclaredField(name);
        // setAccessible reaches the field whatever its visibility; the null receiver works only
        // because these fields are static.
        field.setAccessible(true);
        field.set(null, value);
    }

    static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // setup() runs create, start, resume and the first layout; settle then runs what the
        // activity posted meanwhile, such as download callbacks.
        Launch.settle();
        return activity;
    }

    static void pick(MainActivity activity, int position) {
        // performItemClick calls the list's item click listener as a tap at that adapter position
        // would.
        shadowOf((ListView) activity.findViewById(R.id.drawerListSingleLined)).performItemClick(position);
        Launch.settle();
    }

    /** The texts of each card on screen, in order. */
    static List<String> cards(MainActivity activity) {
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        // Only children that are laid out count, which is why the tests use a tall screen so that
        // every card fits.
        for (int i = 0; i < cards.getChildCount(); i++) texts.add(Launch.texts(cards.getChildAt(i)));
        return texts;
    }

    /** The centre pixel of what an ImageView shows. */
    static int centre(ImageView view) {
        // Throws ClassCastException if the view shows anything other than a BitmapDrawable, for
        // example a colour drawable.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // For a 100x60 bitmap this reads pixel (50, 30); comparing one centre pixel still works
        // when the two bitmaps differ in size.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The centre pixel of a PNG file of the project. */
    static int centreOfPng(String path) throws IOException {
        // A relative path resolves against the working directory, so the tests must run from the
        // project root.
        byte[] png = Files.readAllBytes(Paths.get(path));
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Changes the data file but keeps its time, so that the server's LastUpdate stays. */
    static void editKeepingTime(Path data, String from, String to) throws IOException {
        // RankingServer's app.xml reports this file's modified time in milliseconds as LastUpdate;
        // restoring that time keeps the edit hidden from anything that compares LastUpdate.
        FileTime time = Files.getLastModifiedTime(data);
        // replace changes every occurrence, and a from that is not in the file leaves the file
        // unchanged.
        Files.write(data, new String(Files.readAllBytes(data), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
        Files.setLastModifiedTime(data, time);
    }
}
