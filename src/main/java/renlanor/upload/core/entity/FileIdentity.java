package renlanor.upload.core.entity;

/**
 * Every entity, which can be identified in the system
 * by a string id, should implement FileIdentity interface.
 */
public interface FileIdentity {
    String getId();
    /**
     * The id is mutable so that encryptors can replace it in place.
     */
    void setId(String id);
}
