/*
 * A FileGroup that keeps only its own id and forwards every collection query (lookup, items, count
 * and size) to a FileList it holds. The one-argument constructor leaves that list unset, so
 * setFileList must be called before any forwarding method or it throws a NullPointerException.
 */
package renlanor.upload.core.entity;

import java.util.List;

public class SimpleFileGroup implements FileGroup {

    private String id;
    private FileList fileList;

    public SimpleFileGroup(String id, FileList fileList) {
        this.id = id;
        this.fileList = fileList;
    }

    public SimpleFileGroup(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public FileList getFileList() {
        return fileList;
    }

    /**
     * Not declared by FileGroup, so it is reachable only through a SimpleFileGroup reference.
     */
    public void setFileList(FileList fileList) {
        this.fileList = fileList;
    }

    @Override
    public FileItem get(String id) {
        // Returns whatever the held list returns for an unknown id; this class adds no null
        // handling.
        return fileList.get(id);
    }

    @Override
    public List<FileItem> getItems() {
        return fileList.getItems();
    }

    @Override
    public int getCount() {
        return fileList.getCount();
    }

    @Override
    public long getSize() {
        return fileList.getSize();
    }
}
