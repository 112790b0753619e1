package renlanor.upload.core.store;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * file storage.
 *
 */
public interface FileStore {

    /**
     * retrieves a file based on the reference.
     *
     * @param reference
     *            file reference
     * @return searched file
     * @throws Exception
     *             exception
     */
    File getFile(String reference) throws Exception;

    /**
     * retrieves a file stream based on the reference.
     *
     * @param reference
     *            file reference
     * @return searched file
     * @throws Exception
     *             exception
     */
    InputStream getInputStream(String reference) throws Exception;

    /**
     * retrieves a file byte array based on the reference.
     *
     * @param reference
     *            file reference
     * @return byte array of the file
     * @throws Exception
     *             exception
     */
    byte[] getBytes(String reference) throws Exception;

    /**
     * create a new file based on the reference.
     *
     * @param identity
     *            file id
     * @param file
     *            file to add
     * @return new file path
     * @throws IOException
     *             io exception
     * @throws Exception
     *             exception
     */
    String write(String identity, File file) throws IOException, Exception;

    /**
     * create a new file based on the reference.
     *
     * @param identity
     *            file id
     * @param inputStream
     *            file stream to add
     * @return new file path
     * @throws Exception
     *             exception
     */
    String write(String identity, InputStream inputStream) throws Exception;

    /**
     * create a new file based on the reference.
     *
     * @param identity
     *            file id
     * @param bytes
     *            file byte array
     * @return new file path
     * @throws Exception
     *             exception
     */
    String write(String identity, byte[] bytes) throws Exception;

    /**
     * copy a new file based on the reference.
     *
     * @param source
     *            Source Path
     * @param destination
     *            target path
     * @return returns true if true.
     * @throws Exception
     *             exception
     */
    boolean copy(String source, String destination) throws Exception;

    /**
     * move a new file based on the reference.
     *
     * @param source
     *            Source Path
     * @param destination
     *            file destination path
     * @return returns true if true.
     * @throws Exception
     *             exception
     */
    boolean move(String source, String destination) throws Exception;

    /**
     * deletes a file based on the reference.
     *
     * @param reference
     *            file reference
     * @return returns true if true.
     * @throws Exception
     *             exception
     */
    boolean delete(String reference) throws Exception;

    /**
     * Deletes all files based on the reference.
     *
     * @param reference
     *            file reference
     * @return returns true if true.
     * @throws Exception
     *             exception
     */
    boolean deleteAll(String reference) throws Exception;

    /**
     * retrieves the absolute path based on the reference.
     *
     * @param reference
     *            file reference
     * @return absolute path on disk
     * @throws Exception
     *             exception
     */
    String getAbsolutePath(String reference) throws Exception;
}
