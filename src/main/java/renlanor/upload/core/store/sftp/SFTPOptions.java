package renlanor.upload.core.store.sftp;

/**
 * SFTP Option
 * - hostName
 * - hostPort
 * - userName
 * - password
 * - privateKey
 * - rootLocation
 * - relativeLocation
 */
public interface SFTPOptions {
    // hostName
    String getHostName();
    // HostPort
    int getHostPort();
    // userName
    String getUserName();
    // password
    String getPassword();

    /**
     * @return private key identity used instead of the password when set
     */
    String getPrivateKey();
    /**
     * SFTP Root Folder
     *
     * @return root location
     */
    String getRootLocation();
    /**
     *
     * @return e.g: base1/base2/base3/
     */
    String getRelativeLocation();
}
