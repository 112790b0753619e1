/*
 * Joins a name with a DateFormatPath value built from pattern "yyyy", using "-" as separator. For
 * name "a.txt", preAppender gives value + "-a.txt", and postAppener gives "a.txt-" + value.
 */
package renlanor.upload.core.store.object.manager.util;

import renlanor.upload.core.store.DateFormatPath;

public class ObjectBasedUtil {

    private static final String PATH_SEPARATOR = "-";

    public static String preAppender(String name) {
        return generateAppendValue() + PATH_SEPARATOR + name;
    }

    public static String postAppener(String name) {
        return name + PATH_SEPARATOR + generateAppendValue();
    }

    protected static String generateAppendValue() {
        return new DateFormatPath("yyyy").path();
    }
}
