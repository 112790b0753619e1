package renlanor.upload.core.store.swift;

/**
 * Object path is the location prefix followed directly by the key. With paths "a" and "b" and key
 * "x.pdf", this gives "a/b/x.pdf" on every host.
 */
public class DefaultObjectStoreLocation extends ObjectStoreLocation {

    @Override
    String getRelativeLocation(String objectKey) {
        // The prefix is empty or ends with a separator, so no separator is added here.
        return getRelativeLocation() + objectKey;
    }

}
