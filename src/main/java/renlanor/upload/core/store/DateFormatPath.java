/*
 * Turns the current date and time into a path segment using a SimpleDateFormat pattern, so a
 * pattern containing slashes yields nested folders.
 */
package renlanor.upload.core.store;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatPath extends SimpleDateFormat implements Path {

	private static final long serialVersionUID = -998508161808492673L;

	public DateFormatPath(String pattern) {
		super(pattern);
	}

	@Override
	public String path() {
		return format(new Date());
	}

	public static void main(String[] args) {
		System.out.println(new DateFormatPath("yyyy/MM/dd").path());
	}
}
