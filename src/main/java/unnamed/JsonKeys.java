package unnamed;

/**
 * Keys of the rows in the dashboard's "tasks" list (SchoolBusOnlineAdapter): the row text, its
 * number and its name (shown in the views txt, busnumber, sqname).
 */
public class JsonKeys {
    public static final String TEXT = "text";
    public static final String BUS_NUMBER = "bus_number";
    public static final String SQ_NAME = "sq_name";
}
