/*
 * Stores the incoming request in the upload context, then hands resolution to the inherited
 * file-item resolver unchanged, so UploadUtil parameter lookups can find this request.
 */
package velmetec.upload.spring.web.servlet.mvc.method.annotation;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.ModelAndViewContainer;

import renlanor.upload.spring.web.servlet.mvc.method.annotation.FileItemArgumentResolver;

import velmetec.upload.spring.util.UploadUtil;

public class AdvancedFileItemArgumentResolver extends FileItemArgumentResolver {

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
        // Saved before delegating, so any UploadUtil lookup made during file-item resolution sees
        // this request.
        UploadUtil.saveWebRequest(webRequest);

        return super.resolveArgument(parameter, mavContainer, webRequest, binderFactory);
    }
}
