/*
 * Produces file ids either as random UUIDs or from a request parameter, depending on the
 * autoGenerateId switch, which is on by default.
 */
package renlanor.upload.spring.web.multipart;

import java.util.UUID;

import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.multipart.MultipartFile;

import renlanor.upload.spring.web.bind.annotation.FileItemParam;

public class SimpleMultipartFileItemIdGenerator implements MultipartFileItemIdGenerator  {
    private String generateIdPostfix = "-file";
    private boolean autoGenerateId = true;

    public void setAutoGenerateId(boolean autoGenerateId) {
        this.autoGenerateId = autoGenerateId;
    }
    /**
     * Appends the postfix to a random UUID; for example, a 36-character UUID plus "-file" gives a
     * 41-character id.
     */
    public String generate() {
        return UUID.randomUUID() + generateIdPostfix;
    }

    @Override
    public String generate(MultipartFile multipartFile, FileItemParam fileItemParam, NativeWebRequest webRequest) {
        if (autoGenerateId) {
            return generate();
        } else {
            // Reads the request parameter named by the annotation's id(), which is "id" by
            // default; a missing parameter yields null.
            return webRequest.getParameter(fileItemParam.id());
        }

    }
}
