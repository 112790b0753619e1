/*
 * Produces names from the current time by formatting the moment name() is called, using the date
 * pattern given to the constructor.
 */
package renlanor.upload.spring.web.download;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatName extends SimpleDateFormat implements Name {
    private static final long serialVersionUID = -3887273491145053383L;
    public DateFormatName(String pattern) {
        super(pattern);
    }

    @Override
    public String name() {
        return format(new Date());
    }
    /**
     * Prints one sample name. With this pattern it has date fields joined by dashes, an
     * underscore, then time fields joined by dashes.
     */
    public static void main(String[] args) {
        System.out.println(new DateFormatName("yyyy-MM-dd_HH-mm-ss").name());
    }
}
