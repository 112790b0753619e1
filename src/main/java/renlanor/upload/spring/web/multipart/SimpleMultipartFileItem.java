package renlanor.upload.spring.web.multipart;

import java.io.IOException;
import java.io.InputStream;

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

    /**
     * The uploaded part, while there is one and no bytes or File were set.
     */
    @Override
    public InputStream toInputStream() throws IOException {
        if (multipartFile != null && getContents() == null && getFile() == null) {
            return multipartFile.getInputStream();
        }
        return super.toInputStream();
    }
}
