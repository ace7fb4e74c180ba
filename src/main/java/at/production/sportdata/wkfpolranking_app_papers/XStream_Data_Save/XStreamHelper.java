/*
 * Downloads ranking reports as XML from a remote server, turns them into report objects with
 * XStream, and keeps a copy of each in the app's private files directory. The public load methods
 * build a URL from mainLink plus a path and an ID, pass it to one of the per-report loaders, and
 * store the result in the shared reports object that getReports returns. Each loader builds its
 * own XStream with a type whitelist and aliases. It then either downloads and saves, or reads the
 * saved file. The context and update flag are static, so the most recently constructed helper sets
 * them for every instance.
 */
package at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save;

import android.content.Context;
import android.util.Log;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

public class XStreamHelper {

    HashMap<String, LinkedList> hashMap = new HashMap<>();
    /**
     * Static and overwritten by each constructor call, so every instance reads files from the
     * context and update setting of the last helper created.
     */
    static Context AppContext;
    static boolean FileUpdates;

    static String mainLink = "http://rankings.example/wkfpolranking/";
    static String categoriesLink = "ranking_category_actual_xml.php";

    /**
     * Request URLs are mainLink + path + ID, e.g. categoryID "5" gives mainLink +
     * "ranking_main_xml.php?ranking_category_id=5".
     */
    static String categoryRankingLink = "ranking_main_xml.php?ranking_category_id=";
    static String detailedInformationLink = "ranking_main_competitor_xml.php?ranking_competitor=";
    static String countriesLink = "ranking_country_xml.php";
    Reports reports;

    String TAG = "########### XSTREAM: ";

    public XStreamHelper(Context appContext, boolean fileUpdates) {
        AppContext = appContext;
        FileUpdates = fileUpdates;
        initialise();
    }

    /**
     * Loads only the categories report; a malformed URL is logged, while any other exception from
     * parsing or downloading reaches the caller.
     */
    public void getPrioritisedReports() {
        try {
            getCategories();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Replaces the reports object before loading, so categories or rankings loaded earlier are no
     * longer in what getReports returns afterwards.
     */
    public void getDetailedInfo(String ID) {
        initialise();
        try {
            getReportDetailedRanking(ID);
            Log.d(TAG, "After DETAILED");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getDetailedInfo, this keeps the current reports object and only sets its ranking
     * field.
     */
    public void getRanking(String categoryID) {
        try {
            getRankingToID(categoryID);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    private void initialise() {
        reports = new Reports();
    }

    /**
     * NoTypePermission.NONE is added first so that only the types allowed after it are accepted:
     * nulls, primitives, String, any Collection, every class under the app package (the **
     * wildcard includes subpackages), and the report types passed in.
     */
    private static void allowReportTypes(XStream xstream, Class... types) {
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.allowTypes(new Class[]{String.class});
        xstream.allowTypeHierarchy(Collection.class);
        xstream.allowTypesByWildcard(new String[]{"at.production.sportdata.wkfpolranking_app_papers.**"});
        xstream.allowTypes(types);
    }

    /**
     * Writes filename.xml as UTF-8. When updates are off and the file already exists, it returns
     * true without writing. Every shown caller ignores the return value.
     */
    private boolean SaveReportOnDevice(String filename, String xmlfile) {
        File file = new File(AppContext.getFilesDir().getAbsolutePath(), filename + ".xml");
        Log.d(TAG, "SaveReportOnDevice:   Updates: " + FileUpdates + " File: " + file.exists() + "   Filename: " + filename);
        if (!FileUpdates && file.exists()) return true;
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // XStream's toXML output has no XML declaration, so one is written before the body.
            fos.write("<?xml version=\"1.0\"?>".getBytes("UTF-8"));

            byte[] xmlfileBytes = xmlfile.getBytes("UTF-8");
            fos.write(xmlfileBytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file would be read back as the cache, so it goes.
            file.delete();
            return false;
        }
        return true;
    }

    /**
     * Only builds the path; callers check that the file exists with FileExists before reading it.
     */
    private File ReadReportFromDevice(String filename) {
        File file = new File(AppContext.getFilesDir().getAbsolutePath(), filename + ".xml");
        return file;
    }

    private Report_Countries getFileReportCountries(URL url) {
        String filename = "Countries-Report";
        XStream xstream = new XStream(new DomDriver());
        allowReportTypes(xstream, Report_Countries.class, Country.class);
        // Elements the server sends that match no mapped field are skipped instead of failing the
        // parse.
        xstream.ignoreUnknownElements();
        Report_Countries report_countries;
        // Repeated Country elements directly under Filereport fill the countries field without
        // needing a wrapper element.
        xstream.addImplicitCollection(Report_Countries.class, "countries");

        xstream.alias("Country", Country.class);
        xstream.alias("Filereport", Report_Countries.class);
        // Downloads when updates are on or no saved copy exists. The saved file is the report
        // re-serialized by this XStream, so it holds only mapped fields, which the same mapping
        // reads back.
        if (FileUpdates || !FileExists(filename)) {
            report_countries = (Report_Countries) xstream.fromXML(url);
            SaveReportOnDevice(filename, xstream.toXML(report_countries));
        } else {
            File file = ReadReportFromDevice(filename);
            report_countries = (Report_Countries) xstream.fromXML(file);
        }
        return report_countries;
    }

    private boolean FileExists(String filename) {
        File file = new File(AppContext.getFilesDir().getAbsolutePath(), filename + ".xml");
        return file.exists();
    }

    private FileReportCategories getFileReportCategories(URL url) {
        String filename = "Categories-Report";
        XStream xstream = new XStream(new DomDriver());
        allowReportTypes(xstream, FileReportCategories.class, Category.class);
        xstream.ignoreUnknownElements();
        FileReportCategories fileReportCategories;
        xstream.addImplicitCollection(FileReportCategories.class, "categories");
        xstream.alias("Filereport", FileReportCategories.class);
        xstream.alias("Category", Category.class);

        if (FileUpdates || !FileExists(filename)) {
            fileReportCategories = (FileReportCategories) xstream.fromXML(url);
            SaveReportOnDevice(filename, xstream.toXML(fileReportCategories));
        } else {
            File file = ReadReportFromDevice(filename);
            fileReportCategories = (FileReportCategories) xstream.fromXML(file);
        }
        return fileReportCategories;
    }

    private Report_RankingCategory getFileReportRanking(URL url, String categoryID) {
        // One file per category, e.g. categoryID "12" is stored as RankingCategory-Report-12.xml,
        // so categories never overwrite each other.
        String filename = "RankingCategory-Report-" + categoryID;
        XStream xstream = new XStream(new DomDriver());
        allowReportTypes(xstream, Report_RankingCategory.class, RankingEntry.class);
        xstream.ignoreUnknownElements();
        Report_RankingCategory report_rankingCategory;
        xstream.addImplicitCollection(Report_RankingCategory.class, "rankingEntries");
        xstream.alias("Filereport", Report_RankingCategory.class);
        xstream.alias("RankingEntry", RankingEntry.class);
        if (FileUpdates || !FileExists(filename)) {
            Log.d(TAG, "In URL Download");
            report_rankingCategory = (Report_RankingCategory) xstream.fromXML(url);
            SaveReportOnDevice(filename, xstream.toXML(report_rankingCategory));
        } else {
            Log.d(TAG, "In File Read");
            File file = ReadReportFromDevice(filename);
            report_rankingCategory = (Report_RankingCategory) xstream.fromXML(file);
        }
        return report_rankingCategory;
    }

    private Filereport_Detailed_Ranking getFileReportRankDetailed(URL url, String ID) {
        // Each competitor ID gets its own file, named the same way as the category files.
        String filename = "DetailedRanking-Report-" + ID;
        XStream xstream = new XStream(new DomDriver());
        allowReportTypes(xstream, Filereport_Detailed_Ranking.class, RankingEntryDetail.class);
        xstream.ignoreUnknownElements();
        Filereport_Detailed_Ranking report_detailedRanking;
        // Repeated RankingEntryDetail elements under Filereport are gathered into the
        // rankingEntryDetail field.
        xstream.addImplicitCollection(Filereport_Detailed_Ranking.class, "rankingEntryDetail");
        xstream.alias("Filereport", Filereport_Detailed_Ranking.class);
        xstream.alias("RankingEntryDetail", RankingEntryDetail.class);
        if (FileUpdates || !FileExists(filename)) {
            Log.d(TAG, "In URL Download");
            report_detailedRanking = (Filereport_Detailed_Ranking) xstream.fromXML(url);
            SaveReportOnDevice(filename, xstream.toXML(report_detailedRanking));
        } else {
            Log.d(TAG, "In File Read");
            File file = ReadReportFromDevice(filename);
            report_detailedRanking = (Filereport_Detailed_Ranking) xstream.fromXML(file);
        }
        return report_detailedRanking;
    }

    private void getReportDetailedRanking(String ID) throws MalformedURLException {
        Log.d(TAG, "#######ID: " + ID);
        reports.filereport_DetailedRanking = getFileReportRankDetailed(new URL(mainLink + detailedInformationLink + ID), ID);
    }

    private void getRankingToID(String categoryID) throws MalformedURLException {
            // The ranking must be stored first, because SetPicturesForWinners reads it back
            // through reports.
            reports.report_RankingCategory = getFileReportRanking(new URL(mainLink + categoryRankingLink + categoryID), categoryID);
            SetPicturesForWinners();
    }

    private void SetPicturesForWinners() {
        Log.d(TAG, "Set Pictures for Winners");
        int winnerEnd=3;
        int position = 0;
        // only the first entries can hold a podium rank
        for (RankingEntry entry:  reports.getReport_RankingCategory().getRankingEntries()) {
            // Checks at most four entries (positions 0 to 3) and makes a bitmap for each with rank
            // up to 3. Ranks "1","2","2","4","5" give bitmaps to the first three; the fourth is
            // skipped and the fifth is never read. A non-numeric rank makes parseInt throw
            // NumberFormatException.
            if(position == winnerEnd + 1){break;}
            if(Integer.parseInt(entry.getRank()) <= winnerEnd){entry.MakeBitmap();}
            position++;
        }
        
    }

    private void getCategories() throws MalformedURLException {
        reports.fileReportCategories = getFileReportCategories(new URL(mainLink + categoriesLink));
    }

    private void getCountries() throws MalformedURLException {
        reports.report_countries = getFileReportCountries(new URL(mainLink + countriesLink));
    }

    /**
     * Returns the object the load methods fill; it is replaced only by the constructor and
     * getDetailedInfo.
     */
    public Reports getReports() {
        return reports;
    }
}
