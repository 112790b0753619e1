/*
 * Declares upload, download, delete, copy and move operations on stored objects addressed by name,
 * with each upload and the copy and move calls returning a string.
 */
package renlanor.upload.core.store.object.manager;

import java.io.File;
import java.io.InputStream;

public interface ObjectManager {

    String uploadByFile(String sourceName, File file) throws Exception;

    String uploadByInputStream(String sourceName, InputStream inputStream) throws Exception;

    String uploadByBytes(String sourceName, byte[] data) throws Exception;

    InputStream downloadAsInputStream(String sourceName) throws Exception;

    byte[] downloadAsBytes(String sourceName) throws Exception;

    File downloadAsFile(String sourceName) throws Exception;

    boolean delete(String sourceName) throws Exception;

    /**
     * The one-argument form leaves the container to the implementation, while the two-argument
     * form names it explicitly.
     */
    String getPublicUrl(String sourceName) throws Exception;

    String getPublicUrl(String containerKey, String sourceName) throws Exception;

    String copy(String sourceName, String destinationName) throws Exception;

    String move(String sourceName, String destinationName) throws Exception;

    String deleteAll(String sourceName) throws Exception;

}
