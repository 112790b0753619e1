/*
 * A SimpleFileDto extended with a public URL, a represent value and a container name. The six
 * inherited values can be set only through the constructor, while these three extra values also
 * have setters.
 */
package renlanor.upload.core.entity;

public class OBSFileDto extends SimpleFileDto {

    private String publicUrl;
    private String represent;
    private String container;

    /**
     * Arguments are positional, with the six base values first and then publicUrl, represent and
     * container; because most of them are Strings, swapping two of them still compiles.
     */
    public OBSFileDto(String id, String groupId, String name, long size,
                      String extension, String mimeType, String publicUrl,
                      String represent,String container) {
        super(id, groupId, name, size, extension, mimeType);
        this.publicUrl = publicUrl;
        this.represent = represent;
        this.container = container;
    }

    public String getPublicUrl() { return this.publicUrl; }
    public void setPublicUrl(String publicUrl) { this.publicUrl = publicUrl; }

    public String getRepresent() { return this.represent; }
    public void setRepresent(String represent) { this.represent = represent; }

    public String getContainer() { return this.container; }
    public void setContainer(String container) { this.container = container; }
}
