/*
 * Turns a number with an optional unit into a byte count using powers of 1024, and formats byte
 * counts back through Commons IO.
 */
package renlanor.upload.core.util;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Converts sizes written as "100MB", "10 GB" or "0bytes" to bytes and back.
 */
public class FileSizeUtil {

    private static final Pattern DISPLAY_SIZE = Pattern.compile("\\s*([0-9.]+)\\s*([a-zA-Z]*)\\s*");
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static long displaySizeToByte(String displaySize) {
        Matcher matcher = DISPLAY_SIZE.matcher(displaySize);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Invalid file size : " + displaySize);
        }
        String unit = matcher.group(2).toUpperCase();
        // Example "1.5 KB": the unit gives index 1, so the result is 1.5 × 1024 = 1536.
        int power = unit.isEmpty() || unit.startsWith("BYTE") ? 0 : Arrays.asList(UNITS).indexOf(unit);
        if (power < 0) {
            throw new IllegalArgumentException("Invalid file size unit : " + displaySize);
        }
        // The cast drops any fraction, so "0.5B" gives 0.
        return (long) (Double.parseDouble(matcher.group(1)) * Math.pow(1024, power));
    }

    public static String byteToDisplaySize(long size) {
        // Commons IO rounds down to whole units, so 1536 bytes prints as "1 KB".
        return FileUtils.byteCountToDisplaySize(size);
    }
}
