/*
 * Holds a source and a destination container key under the fixed map keys "source" and
 * "destination". The getters return null until the matching setter has run, and later sets
 * overwrite earlier ones.
 */
package renlanor.upload.core.store.object.manager.util;

import java.util.HashMap;

public class ContainerKeyMap extends HashMap<String, String> {

    public static final String SOURCE_CONTAINER_KEY = "source";
    public static final String DESTINATION_CONTAINER_KEY = "destination";

    public void setSourceContainerKey(String containerKey) {
        this.put(SOURCE_CONTAINER_KEY, containerKey);
    }

    public String getSourceContainerKey() {
        return this.get(SOURCE_CONTAINER_KEY);
    }

    public void setDestinationContainerKey(String containerKey) {
        this.put(DESTINATION_CONTAINER_KEY, containerKey);
    }

    public String getDestinationContainerKey() {
        return this.get(DESTINATION_CONTAINER_KEY);
    }
}
