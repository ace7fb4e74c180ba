/*
 * Wraps the category list, which starts empty and is returned itself, not copied.
 */
package at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save;

import java.util.LinkedList;

public class FileReportCategories {
    private LinkedList<Category> categories=new LinkedList<>();

    public LinkedList<Category> getCategories() {
        return categories;
    }

}
