/*
 * Holds one ranking category as three strings, with getters and a toString that prints each field
 * unquoted and a missing field as null. There are no setters, so only code in this package or
 * reflection fills the values.
 */
package at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save;

public class Category {
    String CategoryID;
    String CategoryTitle;
    String CategorySex;

    @Override
    public String toString() {
        return "Category{" +
                "CategoryID=" + CategoryID +
                ", CategoryTitle=" + CategoryTitle +
                ", CategorySex=" + CategorySex +
                '}';
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public String getCategoryTitle() {
        return CategoryTitle;
    }

    public String getCategorySex() {
        return CategorySex;
    }
}
