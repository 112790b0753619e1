/*
 * Resolves a key to the StoredObject handle that the container's getObject returns for it.
 */
package renlanor.upload.core.store.swift.object.provider;

import org.javaswift.joss.model.Container;
import org.javaswift.joss.model.StoredObject;

public class DefaultObjectProvier implements ObjectProvier {

    @Override
    public StoredObject getStoredObject(Container container, String objectKey) {
        return container.getObject(objectKey);
    }

}
