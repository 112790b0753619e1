/*
 * Uses the caller-supplied identity as the whole relative location, ignoring the configured path
 * segments.
 */
package renlanor.upload.core.store.object.location;

public class RequestParamObjectStoreLocation extends ObjectStoreLocation {

    @Override
    public String getRelativeLocation(String identity) {
        return identity;
    }
}
