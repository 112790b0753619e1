package renlanor.upload.core.util;

import java.util.Properties;

/**
 * Looks up MIME types in an extension-to-type table.
 */
public class MIMETypeUtil {

    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    private Properties mimetypes = new Properties();

    public void setMimetypes(Properties mimetypes) {
        this.mimetypes = mimetypes;
    }

    /**
     * An unknown or empty extension gives application/octet-stream.
     */
    public String mimeTypeForFileExtension(String extension) {
        if (extension == null) {
            return DEFAULT_MIME_TYPE;
        }
        return mimetypes.getProperty(extension.toLowerCase(), DEFAULT_MIME_TYPE);
    }
}
