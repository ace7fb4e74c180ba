/*
 * The start: plays the Android launcher's part in Robolectric, the Android host here. It starts the
 * ranking server stand-in on a free port with the data file -Ddata (default
 * stubs/server/results.tsv), points the JVM's http proxy at it, launches MainActivity as the
 * launcher does, lets its downloads finish, picks the drawer entry named -Dcategory (default: the
 * first), prints what the screen shows and saves it as target/screenshot.png.
 *
 *     mvn -B test -Dtest=Launch [-Ddata=FILE] [-Dcategory=NAME]
 */
package at.production.sportdata.wkfpolranking_app_papers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import rankingserver.RankingServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {

    @Test
    public void start() throws Exception {
        RankingServer server = new RankingServer(Paths.get(System.getProperty("data", "stubs/server/results.tsv")), 0);
        server.useAsProxy();
        // Runs each AsyncTask's background work at once on the calling thread, unlike Android,
        // where AsyncTask hands that work to a worker thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        settle();

        ListView drawer = (ListView) activity.findViewById(R.id.drawerListSingleLined);
        int pick = 0;
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("Drawer: " + drawer.getItemAtPosition(i));
            if (drawer.getItemAtPosition(i).toString().equals(System.getProperty("category"))) pick = i;
        }
        if (drawer.getCount() > 0) {
            shadowOf(drawer).performItemClick(pick);
            settle();
        }

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.app_bar)).getTitle());
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < cards.getChildCount(); i++)
            System.out.println("Card: " + texts(cards.getChildAt(i)));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap)); // a first frame runs the drawer's and the cards' animations on
        settle();
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        server.stop();
    }

    static void settle() {
        // Advances Robolectric's paused main looper by three seconds of simulated time and runs
        // whatever falls due; on a device the looper runs on its own in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " | ";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }
}
