package unnamed;

/**
 * Keys of the rows in the dashboard's "tasks" list (SchoolBusOnlineAdapter): the row text, its
 * number and its name, named like the views they fill (txt, busnumber, sqname).
 */
public class JsonKeys {
    public static final String TEXT = "text";
    public static final String BUS_NUMBER = "busnumber";
    public static final String SQ_NAME = "sqname";
}
