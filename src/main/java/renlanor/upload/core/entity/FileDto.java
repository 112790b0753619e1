package renlanor.upload.core.entity;

/**
 * The {@code FileDto} interface should be implemented by classes,
 * which will be responsible for providing FileItem information,
 * for example to server's response, which can be presented to user
 * when users upload new files.
 */
public interface FileDto {
    /**
     * In the factories shown, this is the encrypted item id, not the stored one.
     */
    String getId();

    String getGroupId();

    String getName();

    long getSize();

    String getExtension();

    String getMimeType();
}
