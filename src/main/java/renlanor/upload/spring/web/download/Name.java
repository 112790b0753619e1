/*
 * A single-method contract for producing a name string; DateFormatName implements it from the
 * current time.
 */
package renlanor.upload.spring.web.download;

public interface Name {
    String name();
}
