package renlanor.upload.core.entity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file's representation, which can be used for persisting the file,
 * and it represents an item that can be a part of a {@code FileList} object.
 *
 * @see FileIdentity
 * @see FileReference
 */
public interface FileItem extends FileIdentity, FileReference {

    String getGroupId();

    void setGroupId(String groupId);

    String getName();

    void setName(String name);

    String getExtension();

    void setExtension(String extension);

    /**
     * Size is a long, so files beyond 2 GB fit.
     */
    long getSize();

    void setSize(long size);

    /**
     * Contents may be held as bytes or as a File. toInputStream declares IOException for reading
     * them.
     */
    byte[] getContents();

    void setContents(byte[] contents);

    File getFile();

    void setFile(File file);

    InputStream toInputStream() throws IOException;
}
