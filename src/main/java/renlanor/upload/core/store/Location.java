package renlanor.upload.core.store;

import java.io.File;

/**
 * location interface.
 *
 */
public interface Location {
    /**
     * file location.
     *
     * @return file location
     */
    File getLocation();
}
