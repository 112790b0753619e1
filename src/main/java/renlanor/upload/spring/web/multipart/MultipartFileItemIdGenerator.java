/*
 * A strategy for choosing the id of an uploaded file, given the file, its parameter annotation and
 * the current request.
 */
package renlanor.upload.spring.web.multipart;

import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.multipart.MultipartFile;

import renlanor.upload.spring.web.bind.annotation.FileItemParam;

public interface MultipartFileItemIdGenerator {
    String generate(final MultipartFile multipartFile, final FileItemParam fileItemParam, final NativeWebRequest webRequest);
}
