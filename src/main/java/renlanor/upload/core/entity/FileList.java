package renlanor.upload.core.entity;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletOutputStream;

/**
 * A file list holds items, which implement {@code FileItem}
 * interface. List should provide methods, which makes managing
 * items along and with the list possible.
 *
 * @see FileItem
 */
public interface FileList {

    List<FileItem> getItems();

    FileItem get(String id);

    int getCount();

    /**
     * This is a long, so totals above the int range, e.g. past 2 GB, still fit.
     */
    long getSize();

    boolean add(FileItem fileItem);

    boolean remove(String id);

    void itemsToInputStream(boolean isInMemoryStream, ServletOutputStream outputStream) throws IOException;
}
