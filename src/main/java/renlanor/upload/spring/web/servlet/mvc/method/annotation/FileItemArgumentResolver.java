/*
 * Builds a FileItem argument from an uploaded multipart file. The annotation names the file part
 * and the group-id parameter, the id generator derives the item id from the file, annotation and
 * request, and the factory assembles the item from id, group id and file. Both collaborators start
 * with simple defaults that injection or the setters can replace.
 */
package renlanor.upload.spring.web.servlet.mvc.method.annotation;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.multipart.MultipartFile;

import renlanor.upload.core.entity.FileItem;
import renlanor.upload.spring.web.bind.annotation.FileItemParam;
import renlanor.upload.spring.web.multipart.MultipartFileItemIdGenerator;
import renlanor.upload.spring.web.multipart.SimpleMultipartFileItemIdGenerator;
import renlanor.upload.spring.web.multipart.SimpleMultipartHttpServletRequest;
import renlanor.upload.spring.web.multipart.factory.MultipartFileItemFactory;
import renlanor.upload.spring.web.multipart.factory.SimpleMultipartFileItemFactory;

/**
 * 文件传输对象的处理
 *
 *
 */
public class FileItemArgumentResolver implements HandlerMethodArgumentResolver {
    @Inject
    private MultipartFileItemFactory fileItemFactory = new SimpleMultipartFileItemFactory();

    @Autowired(required = false)
    private MultipartFileItemIdGenerator multipartFileItemIdGenerator = new SimpleMultipartFileItemIdGenerator();

    public void setFileItemFactory(MultipartFileItemFactory fileItemFactory) {
        this.fileItemFactory = fileItemFactory;
    }

    public void setMultipartFileItemIdGenerator(MultipartFileItemIdGenerator multipartFileItemIdGenerator) {
        this.multipartFileItemIdGenerator = multipartFileItemIdGenerator;
    }

    /**
     * A FileItem-typed parameter is accepted even without the annotation, but resolveArgument then
     * throws IllegalStateException naming the method, so the annotation is still needed to resolve
     * it.
     */
    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        if (parameter.hasParameterAnnotation(FileItemParam.class)) {
            return true;
        }

        if (FileItem.class.isAssignableFrom(parameter.getParameterType())) {
            return true;
        }

        return false;
    }

    @Override
    public Object resolveArgument(MethodParameter parameter,
                                  ModelAndViewContainer mavContainer, NativeWebRequest webRequest,
                                  WebDataBinderFactory binderFactory) throws Exception {
        FileItemParam fileItemParam = parameter.getParameterAnnotation( FileItemParam.class);

        if (fileItemParam == null) {
            throw new IllegalStateException(String.format("%s Method @FileItemParam Annotation is required.", parameter.getMethod().getName()));
        }

        // The native request is cast directly, so this works only when the request was wrapped as
        // a SimpleMultipartHttpServletRequest; any other type raises ClassCastException.
        SimpleMultipartHttpServletRequest request = (SimpleMultipartHttpServletRequest) webRequest.getNativeRequest();
        MultipartFile file = request.getFile(fileItemParam.value());
        // The group id is a plain request parameter and is null when absent.
        String groupId = webRequest.getParameter(fileItemParam.groupId());
        String id = multipartFileItemIdGenerator.generate(file, fileItemParam, webRequest);

        return fileItemFactory.create(id, groupId, file);
    }
}
