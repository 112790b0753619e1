/*
 * A FileIdentity that also exposes a file collection, with lookup by id, the item list, an item
 * count and a total size.
 */
package renlanor.upload.core.entity;

import java.util.List;

/**
 * @see FileIdentity
 */
public interface FileGroup extends FileIdentity {

    FileItem get(String id);

    List<FileItem> getItems();

    FileList getFileList();

    int getCount();

    long getSize();
}
