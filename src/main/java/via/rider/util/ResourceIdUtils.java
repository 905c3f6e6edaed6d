/*
 * Builds "via.rider:id/" plus the name without spaces, plus signs or dots, e.g. "Sign In." becomes
 * "via.rider:id/SignIn".
 */
package via.rider.util;

public class ResourceIdUtils {
    public static String resourceIdPrefix = "via.rider:id/";

    public static String sanitizeName(String name) {
        return name.replace(" ", "").replace("+", "").replace(".", "");
    }

    public static String getResourceId(String name) {
        return resourceIdPrefix + sanitizeName(name);
    }

    public static void noOp() { }
}
