package renlanor.upload.core.store;

import java.io.File;

/**
 * file root path location.
 *
 */
public interface RootLocation extends Location {

    /**
     * retrieves the root path.
     *
     * @return root file path
     */
    File getRootLocation();

    /**
     * relative path to the root path.
     *
     * @return relative path
     */
    String getRelativeLocation();
}
