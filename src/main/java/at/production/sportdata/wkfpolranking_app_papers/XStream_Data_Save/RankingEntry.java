/*
 * Holds one ranking row as strings, plus a fighter picture that MakeBitmap downloads from the
 * PHOTO link. The string fields have no setters, so code in this package fills them. toString
 * prints every field, the bitmap through its default string form.
 */
package at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RankingEntry {
    String Rank;
    String Country;
    String CountryCode;
    String Club;
    String Name;
    String WKFID;
    String PHOTO;
    String TotalPoints;
    String ContinentCode;
    Bitmap fighter;

    @Override
    public String toString() {
        return "RankingEntry{" +
                "Rank='" + Rank + '\'' +
                ", Country='" + Country + '\'' +
                ", CountryCode='" + CountryCode + '\'' +
                ", Club='" + Club + '\'' +
                ", Name='" + Name + '\'' +
                ", WKFID='" + WKFID + '\'' +
                ", PHOTO='" + PHOTO + '\'' +
                ", TotalPoints='" + TotalPoints + '\'' +
                ", ContinentCode='" + ContinentCode + '\'' +
                ", fighter=" + fighter +
                '}';
    }

    public String getRank() {
        return Rank;
    }

    public String getCountry() {
        return Country;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getName() {
        return Name;
    }

    public String getWKFID() {
        return WKFID;
    }

    public String getPHOTO() {
        return PHOTO;
    }

    public String getTotalPoints() {
        return TotalPoints;
    }

    public String getContinentCode() {
        return ContinentCode;
    }

    public Bitmap getFighter() {
        return fighter;
    }


    public String getClub() {
        return Club;
    }

    /**
     * Blocks on the network, so it must run off the main thread, where Android rejects network
     * calls. Connecting gives up after 2 seconds. Any IOException, including one from a malformed
     * PHOTO link, is logged and leaves fighter as it was. A response that is not an image makes
     * decodeStream return null, and that null is stored.
     */
    public void MakeBitmap() {
        try {
            URL url = new URL(PHOTO);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(2000);
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            this.fighter = myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
