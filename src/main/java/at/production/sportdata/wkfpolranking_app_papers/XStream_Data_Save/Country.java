/*
 * Holds one country's ID and title as strings, read through getters.
 */
package at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save;

public class Country {
    String CountryID;
    String CountryTitle;

    public String getCountryID() {
        return CountryID;
    }

    public String getCountryTitle() {
        return CountryTitle;
    }
}
