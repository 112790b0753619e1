/*
 * A multipart request that carries, next to its files and parameters, the collection of validation
 * errors that SimpleMultipartResolver found while parsing it.
 */
package renlanor.upload.spring.web.multipart;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.MultiValueMap;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.support.DefaultMultipartHttpServletRequest;

import renlanor.upload.spring.web.multipart.validator.MultipartFileErrorCollection;

public class SimpleMultipartHttpServletRequest extends DefaultMultipartHttpServletRequest {
    private MultipartFileErrorCollection multipartErrorCollection;

    public MultipartFileErrorCollection getMultipartErrorCollection() {
        return multipartErrorCollection;
    }

    public void setMultipartErrorCollection(MultipartFileErrorCollection multipartErrorCollection) {
        this.multipartErrorCollection = multipartErrorCollection;
    }

    /**
     * Leaves the error collection null. The lazy path of SimpleMultipartResolver fills it in when
     * the multipart data is first initialized.
     */
    public SimpleMultipartHttpServletRequest(HttpServletRequest request) {
        super(request);
    }

    /**
     * Used for eager parsing, where the files, parameters, content types and errors are all known
     * up front.
     */
    public SimpleMultipartHttpServletRequest(HttpServletRequest request, MultiValueMap<String, MultipartFile> mpFiles, Map<String, String[]> mpParams, Map<String, String> mpParamContentTypes, MultipartFileErrorCollection multipartErrorCollection) {
        super(request, mpFiles, mpParams, mpParamContentTypes);
        this.multipartErrorCollection = multipartErrorCollection;
    }
}
