/*
 * A multipart file item with four extra plain properties on top of SimpleMultipartFileItem. Its
 * accessors store and return values as given, with no checks.
 */
package renlanor.upload.spring.web.multipart;

public class OBSMultipartFileItem extends SimpleMultipartFileItem implements MultipartFileItem {

    private String publicUrl;
    private String represent;
    /**
     * A boxed Integer, so it stays null until it is set.
     */
    private Integer imgord;
    private String container;

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    public String getRepresent() {
        return represent;
    }

    public void setRepresent(String represent) {
        this.represent = represent;
    }

    public Integer getImgord() {
        return imgord;
    }

    public void setImgord(Integer imgord) {
        this.imgord = imgord;
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }
}
