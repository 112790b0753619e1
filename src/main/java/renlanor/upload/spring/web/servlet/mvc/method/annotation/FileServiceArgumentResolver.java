/*
 * Supplies a FileService argument by looking up a service id in the FileServiceRepository. The id
 * comes from a request parameter named by the annotation, falling back to the annotation's own
 * value.
 */
package renlanor.upload.spring.web.servlet.mvc.method.annotation;

import javax.inject.Inject;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

import renlanor.upload.core.repository.FileServiceRepository;
import renlanor.upload.core.service.FileService;
import renlanor.upload.spring.web.bind.annotation.FileServiceParam;

/**
 * FileService参数支持
 *
 *
 */
public class FileServiceArgumentResolver implements HandlerMethodArgumentResolver {
    @Inject
    private FileServiceRepository fileServiceRepository;

    public void setFileServiceRepository(FileServiceRepository fileServiceRepository) {
        this.fileServiceRepository = fileServiceRepository;
    }

    /**
     * As with FileItem parameters, a FileService type alone passes this check, but resolution
     * still demands the annotation.
     */
    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        if (parameter.hasParameterAnnotation(FileServiceParam.class)) {
            return true;
        }

        if (FileService.class.isAssignableFrom(parameter.getParameterType())) {
            return true;
        }

        return false;
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
        FileServiceParam fileServiceParam = parameter.getParameterAnnotation(FileServiceParam.class);

        if (fileServiceParam == null) {
            throw new IllegalStateException(String.format("%s Method @FileServiceParam Annotation is required.", parameter.getMethod().getName()));
        }

        // An empty request parameter counts as missing, so a parameter sent with no value resolves
        // with value() rather than an empty id.
        String serviceId = webRequest.getParameter(fileServiceParam.serviceId());

        if (serviceId == null || serviceId.isEmpty()) {
            serviceId = fileServiceParam.value();
        }

        // The repository is the only source of the result; this resolver creates no services
        // itself.
        return fileServiceRepository.get(serviceId);
    }
}
