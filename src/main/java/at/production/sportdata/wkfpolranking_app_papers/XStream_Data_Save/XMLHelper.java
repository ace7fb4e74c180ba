/*
 * Loads ranking reports on a background thread and hands the result to a DataDownloadListener on
 * the main thread. code picks the job through an XStreamHelper: 1 calls getPrioritisedReports, and
 * 2 calls getRanking for categoryID. First, CheckForUpdate compares the LastUpdate date from the
 * server's app.xml with the date stored under the updated preference. A new date, or a pending
 * refresh request, deletes the cached files in the app's files directory, and the helper is told
 * whether the date changed. Set the listener before the task finishes, since onPostExecute calls
 * it without a null check.
 */
package at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.thoughtworks.xstream.XStreamException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLHelper extends AsyncTask<Activity, Void, Reports> {


    protected String base_URL = "http://rankings.example/wkfpolranking";
    protected String parent_Node = "Filereport";
    protected String TAG = "########### XMLHelper";
    /**
     * Static one-shot flag: setting it forces a cache wipe on the next check, which resets it.
     * Because it is static, one request is used up by whichever task checks next.
     */
    public static boolean refreshClicked = false;
    String categoryID = "";
    DataDownloadListener dataDownloadListener;
    /**
     * Job selector read in StartHelper; any value other than 1 or 2 gives a null result and so
     * ends in dataDownloadFailed.
     */
    int code;


    public XMLHelper(int code) {
        this.code = code;
    }

    public XMLHelper(int code, String categoryID) {
        this.code = code;
        this.categoryID = categoryID;
    }

    @Override
    protected Reports doInBackground(Activity... activities) {
        Log.d(TAG, "LENGTH: " + activities.length);
        // Only the first Activity is used. execute must get at least one, or this throws
        // ArrayIndexOutOfBoundsException. A report that can be neither downloaded nor read from
        // the cache gives null, which ends in dataDownloadFailed.
        Reports reports = null;
        try {
            reports = StartHelper(activities[0]);
        } catch (XStreamException e) {
            e.printStackTrace();
        }
        return reports;
    }


    private Reports StartHelper(Activity activity) {
        Reports reports = null;
        switch (code) {
            case 1:
                XStreamHelper xStreamHelper = new XStreamHelper(activity.getApplicationContext(), CheckForUpdate(activity));
                xStreamHelper.getPrioritisedReports();
                reports = xStreamHelper.getReports();
                break;
            case 2:
                XStreamHelper xStreamHelper2 = new XStreamHelper(activity.getApplicationContext(), CheckForUpdate(activity));
                xStreamHelper2.getRanking(categoryID);
                reports = xStreamHelper2.getReports();
                break;
        }
        return reports;
    }

    /**
     * Returns true only when the fetched date differs from the stored one. On a first run, stored
     * "" against fetched D deletes the files, stores D and returns true. Offline, GetUpdateDate
     * returns the stored date, so nothing is deleted and the result is false. A refresh request
     * deletes the files but still returns false when the date is unchanged.
     */
    private boolean CheckForUpdate(Activity activity) {
        boolean changed = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
        String date = preferences.getString("updated", "");//if it doesn't exist, then it will be the first call
        String newdate = GetUpdateDate(preferences);
        Log.d(TAG, "#######PREFS: "+date+" NEW: "+newdate);
        if(refreshClicked)
        {
            refreshClicked = false;
            DeleteFiles(activity);
        }

        if (!date.equals(newdate)) {
            DeleteFiles(activity);
            SharedPreferences.Editor update = preferences.edit();
            update.putString("updated", newdate);
            update.commit();
            changed = true;
        }
        return changed;
    }

    /**
     * Deletes each direct entry of the files directory. A subdirectory that still holds files
     * stays, because File.delete fails on a non-empty directory.
     */
    private void DeleteFiles(Activity activity) {
        File dir = new File(activity.getFilesDir().getAbsolutePath());
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
    }

    /**
     * Fetches and parses app.xml under base_URL and reads the text of the first LastUpdate
     * element. Network and parse errors are logged, not thrown.
     */
    private String GetUpdateDate(SharedPreferences preferences) {
        NodeList last_update = null;
        try {
            URL url = new URL(base_URL + "/app.xml");
            URLConnection urlConnection = url.openConnection();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // do not resolve external entities from the downloaded document
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                Log.d(TAG, "External entity features not supported");
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputStream input = urlConnection.getInputStream();
            Document doc = db.parse(input);
            input.close();
            last_update = doc.getElementsByTagName("LastUpdate");
        } catch (ParserConfigurationException | IOException | SAXException e) {
            e.printStackTrace();

        }
        // Without a LastUpdate value, offline or from a broken document, the stored date stays, and
        // so does the cache.
        String date = preferences.getString("updated", "");
        if (last_update != null && last_update.getLength() > 0 && last_update.item(0).hasChildNodes())
            date = last_update.item(0).getChildNodes().item(0).getNodeValue();

        Log.d(TAG, "UpdateDate: " + date);
        return date;

    }

    @Override
    protected void onPostExecute(Reports reports) {
        super.onPostExecute(reports);
        // A null result covers every case where StartHelper produced no Reports, including an
        // XStreamException caught in doInBackground.
        if (reports == null) {
            dataDownloadListener.dataDownloadFailed();
        } else {
            Log.d(TAG, "IN DOWNLOADER AND IT WAS SUCCESSFUL");
            dataDownloadListener.dataDownloadedSuccessfully(reports);
        }

    }

    /**
     * Called on the main thread with either the reports or a failure, once for each task that
     * completes without being cancelled.
     */
    public interface DataDownloadListener {
        void dataDownloadedSuccessfully(Reports reports);

        void dataDownloadFailed();
    }

    public void setDataDownloadListener(DataDownloadListener dataDownloadListener) {
        this.dataDownloadListener = dataDownloadListener;
    }

}
