package renlanor.upload.core.store.object.authentication;

/**
 * Authentication against an object store: T is the authorized client, C a container.
 */
public interface Authentication<T, C> {

    void authenticate();

    boolean isAuthorized();

    T getAuthorize();

    C getContainer(String containerKey);
}
