/*
 * Holds an ordered list of file items and streams them out as one zip archive. Lookup and removal
 * scan the list for the first item with a matching id. The total size sums each item's own
 * recorded size. The zip writer picks each item's source from the in-memory flag and the item's
 * reference.
 */
package renlanor.upload.core.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class SimpleFileList implements FileList {

    /**
     * Kept as given, not copied, so changes made through getItems or to the caller's list appear
     * on both sides.
     */
    private List<FileItem> items;

    public SimpleFileList() {
        this(new ArrayList<FileItem>());
    }

    public SimpleFileList(List<FileItem> items) {
        this.items = items;
    }

    @Override
    public List<FileItem> getItems() {
        return items;
    }

    @Override
    public FileItem get(String id) {
        for (FileItem item : items) {
            // The first match wins when ids repeat; an item whose id is null throws a
            // NullPointerException here.
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getSize() {
        long size = 0L;
        for (FileItem item : items) {
            size += item.getSize();
        }
        return size;
    }

    @Override
    public boolean add(FileItem fileItem) {
        return items.add(fileItem);
    }

    @Override
    public boolean remove(String id) {
        // For an unknown id, get returns null, and removing null removes nothing and returns false
        // unless the list holds a null element.
        return items.remove(get(id));
    }

    /**
     * Writes every item as one zip entry under its name. In memory mode, or for a "dbms"
     * reference, the entry is read from the item's bytes, otherwise from its File.
     */
    @Override
    public void itemsToInputStream(boolean isInMemoryStream, ServletOutputStream outputStream) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(outputStream);
        for (FileItem item : items) {
            boolean isDBMS = "dbms".equalsIgnoreCase(item.getReference());
            // Two items with the same name make putNextEntry throw a ZipException, because zip
            // entry names must be unique.
            zip.putNextEntry(new ZipEntry(item.getName()));
            // Example: reference "DBMS" with the flag false still reads the held bytes; reference
            // "disk" with the flag false opens the File.
            try (InputStream is = (isInMemoryStream || isDBMS) ? item.toInputStream() : FileUtils.openInputStream(item.getFile())) {
                IOUtils.copy(is, zip);
            }
            zip.closeEntry();
        }
        // finish completes the archive but leaves the servlet stream open; flush then pushes any
        // buffered bytes to the client.
        zip.finish();
        zip.flush();
    }
}
