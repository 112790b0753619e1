/*
 * Carries one file's metadata (id, group id, name, extension, size, storage reference) together
 * with its contents, held as an in-memory byte array, a File on disk, or both. The setters perform
 * no cross-checks: size is not derived from the contents, and both sources may be set at once or
 * left empty.
 */
package renlanor.upload.core.entity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A plain {@code FileItem}: contents are held as bytes or as a File.
 */
public class SimpleFileItem implements FileItem {

    private String id;
    private String groupId;
    private String name;
    private String extension;
    private long size;
    /**
     * When set, this takes priority over file in toInputStream.
     */
    private byte[] contents;
    private File file;
    private String reference;

    public SimpleFileItem() {}

    /**
     * Sets only the two ids; name, size, reference and both content sources stay unset until their
     * setters run.
     */
    public SimpleFileItem(String id, String groupId) {
        this.id = id;
        this.groupId = groupId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public byte[] getContents() {
        return contents;
    }

    @Override
    public void setContents(byte[] contents) {
        this.contents = contents;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void setFile(File file) {
        this.file = file;
    }

    /**
     * The bytes when they are held, otherwise the File.
     */
    @Override
    public InputStream toInputStream() throws IOException {
        // An empty array still counts as held, so it gives an empty stream and the File is never
        // opened.
        if (contents != null) {
            return new ByteArrayInputStream(contents);
        }
        // Without bytes the File must be set; every call opens a new stream, which the caller must
        // close.
        return new FileInputStream(file);
    }
}
