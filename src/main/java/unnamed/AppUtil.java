package unnamed;

/**
 * Application properties read from the JAD by the MIDlet's constructor.
 */
public final class AppUtil {

    /**
     * Each field keeps its empty or zero default until assigned.
     */
    public static String appVersion = "";
    public static String appVendor = "";
    public static String appName = "";
    public static String smId = "";
    public static String statsFlag = "";
    public static String iofFlag = "";
    public static int smIdNumber = 0;
}
