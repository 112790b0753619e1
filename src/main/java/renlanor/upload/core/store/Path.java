package renlanor.upload.core.store;

/**
 * file path interface.
 *
 */
public interface Path {
    /**
     * retrieves the path.
     *
     * @return file path
     */
    String path();
}
