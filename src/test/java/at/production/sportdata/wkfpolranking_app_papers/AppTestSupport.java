package at.production.sportdata.wkfpolranking_app_papers;

import at.production.sportdata.wkfpolranking_app_papers.XStream_Data_Save.XMLHelper;

import java.lang.reflect.Field;

/** Puts MainActivity's static state back to a fresh process's, since the test JVM keeps it. */
class AppTestSupport {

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
            XMLHelper.refreshClicked = false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(String name, Object value) throws ReflectiveOperationException {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
