/*
 * Holds the list of countries, which starts empty, is never null here, and is handed out itself
 * rather than copied.
 */
package at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save;

import java.util.LinkedList;

public class Report_Countries {
    LinkedList<Country> countries = new LinkedList<>();

    public LinkedList<Country> getCountries() {
        return countries;
    }
}
