/*
 * Holds one ranking row as the card adapter displays it: name, rank text, country, points, WKFID,
 * country code and rank number, all plain strings read through getters. The fields are
 * package-private and have no setters, so only code in this package fills them; until then they
 * keep the placeholder defaults set here.
 */
package at.production.sportdata.wkfpolranking_app_papers;

import android.graphics.Bitmap;
import android.support.v4.graphics.BitmapCompat;

import java.io.Serializable;

public class TournamentInfoSmall implements Serializable {
    String competitor_name = "Test Competitor";
    String rank = "Rank";
    String country = "country";
    String total_points = "total_points";
    String WKFID = "";
    String CountryCode="";
    String rank_number ="";
    Bitmap image;
    String photo_link;
    BitmapCompat bitmapCompat;


    public String getPhoto_link() {
        return photo_link;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getWKFID() {
        return WKFID;
    }

    public String getCompetitor_name() {
        return competitor_name;
    }

    public String getRank() {
        return rank;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getTotal_points() {
        return total_points;
    }

    public String getRank_number() {
        return rank_number;
    }
}
