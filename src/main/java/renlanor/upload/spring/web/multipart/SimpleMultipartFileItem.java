/*
 * Extends the simple file item with the Spring MultipartFile it was uploaded as, so the upload
 * travels together with the item's metadata.
 */
package renlanor.upload.spring.web.multipart;

import org.springframework.web.multipart.MultipartFile;

import renlanor.upload.core.entity.SimpleFileItem;

public class SimpleMultipartFileItem extends SimpleFileItem implements MultipartFileItem {

    private MultipartFile multipartFile;

    @Override
    public MultipartFile getMultipartFile() {
        return multipartFile;
    }

    @Override
    public void setMultipartFile(MultipartFile multipartFile) {
        this.multipartFile = multipartFile;
    }
}
