/*
 * An immutable-by-API carrier of file details for responses, with values fixed through the
 * constructor and read through the FileDto getters.
 */
package renlanor.upload.core.entity;

public class SimpleFileDto implements FileDto {

    /**
     * Fields are package-private, so classes in this package can assign them directly even though
     * the class has no setters.
     */
    String id;
    String groupId;
    String name;
    long size;
    String extension;
    String mimeType;

    /**
     * Leaves every String field null and size at 0, so the getters return those values until
     * same-package code assigns the fields.
     */
    public SimpleFileDto() {}

    public SimpleFileDto(String id, String groupId, String name, long size,
                         String extension, String mimeType) {
        this.id = id;
        this.groupId = groupId;
        this.name = name;
        this.size = size;
        this.extension = extension;
        this.mimeType = mimeType;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getGroupId() {
        return this.groupId;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    public String getExtension() {
        return this.extension;
    }

    @Override
    public String getMimeType() {
        return this.mimeType;
    }
}
