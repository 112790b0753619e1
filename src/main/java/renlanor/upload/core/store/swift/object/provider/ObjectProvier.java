/*
 * Maps a container and an object key to the StoredObject the file store acts on.
 */
package renlanor.upload.core.store.swift.object.provider;

import org.javaswift.joss.model.Container;
import org.javaswift.joss.model.StoredObject;

public interface ObjectProvier {

    StoredObject getStoredObject(Container container, String objectKey);

}
