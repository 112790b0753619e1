package renlanor.upload.core.store;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import renlanor.upload.core.entity.FileItem;

/**
 * file contents resolver interface.
 *
 */
public interface FileContentsResolver {
    /**
     * http request multipart file to stream.
     *
     * @param fileItem
     *            file item
     * @return an inputstream of the contained inside.
     * @throws IOException
     *             io exception
     */
    InputStream resolveInputStream(FileItem fileItem) throws IOException;

    /**
     * http request fileItem to byte[].
     *
     * @param fileItem
     *            file item
     * @return file item's content
     * @throws IOException
     *             io exception
     */
    byte[] resolveBytes(FileItem fileItem) throws IOException;

    /**
     * fileItem to file.
     *
     * @param fileItem
     *            a file item
     * @return File
     * @throws IOException
     *             io exception
     */
    File resolveFile(FileItem fileItem) throws IOException;

    /**
     * retrieves the content the default value is file object.
     *
     * @param fileItem
     *            a fileitem object.
     * @return contents
     * @throws IOException
     *             io exception
     */
    Object resolve(FileItem fileItem) throws IOException;
}
