/*
 * Turns FileIdParam-annotated controller arguments into a file id or a list of ids. AJAX requests,
 * recognised by the X-Requested-With header, supply ids in a JSON body that is parsed once into a
 * RequestBodyType and cached as a request attribute; other requests supply them as request
 * parameters. The ids are optionally decrypted by the injected encryptor, and the multiple flag
 * decides whether a list or one string is returned.
 */
package renlanor.upload.spring.web.servlet.mvc.method.annotation;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.google.common.collect.Lists;

import java.util.List;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

import renlanor.upload.core.encryption.FileItemEncryptor;
import renlanor.upload.spring.web.bind.annotation.FileIdParam;
import renlanor.upload.spring.web.servlet.mvc.method.annotation.databind.DefaultRequestBodyDeserializer;
import renlanor.upload.spring.web.servlet.mvc.method.annotation.databind.RequestBodyType;

/**
 * FileItemId 解码处理
 *
 *
 */
public class FileIdArgumentResolver implements HandlerMethodArgumentResolver {
    @Inject
    private FileItemEncryptor encryptor;
    private ObjectMapper objectMapper = new ObjectMapper();

    public FileIdArgumentResolver() {
        SimpleModule module = new SimpleModule();
        module.addDeserializer(RequestBodyType.class,
                new DefaultRequestBodyDeserializer());
        objectMapper.registerModule(module);
    }

    public void setEncryptor(FileItemEncryptor encryptor) {
        this.encryptor = encryptor;
    }


    /**
     * A mapper set here replaces the one built in the constructor and does not inherit its
     * RequestBodyType deserializer.
     */
    public void setObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        if (parameter.hasParameterAnnotation(FileIdParam.class)) {
            return true;
        }

        return false;
    }

    /**
     * A missing header yields false, since the literal is the receiver of equals.
     */
    public boolean isXRequestedWith(HttpServletRequest servletRequest) {
        return "XMLHttpRequest".equals(servletRequest
                .getHeader("X-Requested-With"));
    }

    @Override
    public Object resolveArgument(MethodParameter parameter,
                                  ModelAndViewContainer mavContainer, NativeWebRequest webRequest,
                                  WebDataBinderFactory binderFactory) throws Exception {
        FileIdParam fileIdParam = parameter.getParameterAnnotation( FileIdParam.class);

        HttpServletRequest servletRequest = webRequest
                .getNativeRequest(HttpServletRequest.class);

        List<String> ids;
        if (isXRequestedWith(servletRequest)) {
            // The body stream can be read only once, so the parsed body is kept under
            // REQUEST_BODY_TYPE and reused by later arguments of the same request.
            // FileNameArgumentResolver uses the same key.
            RequestBodyType requestBody = (RequestBodyType) webRequest
                    .getAttribute("REQUEST_BODY_TYPE",
                            RequestAttributes.SCOPE_REQUEST);
            if (requestBody == null) {
                requestBody = objectMapper.readValue(
                        servletRequest.getInputStream(), RequestBodyType.class);
                webRequest.setAttribute("REQUEST_BODY_TYPE", requestBody,
                        RequestAttributes.SCOPE_REQUEST);
            }

            // A top-level JSON array is preferred. Otherwise the entry named by value() is used,
            // wrapped in a new list when it is one string; for example, {"ids":"a"} with value ids
            // gives [a].
            if (fileIdParam.multiple()) {
                ids = requestBody.getList();
                if (ids == null) {
                    Object param = requestBody.getMap().get(fileIdParam.value());
                    if (param instanceof List) {
                        ids = (List<String>) param;
                    } else {
                        ids = Lists.newArrayList();
                        ids.add((String) param);
                    }
                }
            } else {
                // Wrapping the single id lets the decryption step treat both cases alike; a
                // missing entry yields a list holding null.
                String id = (String) requestBody.getMap().get(
                        fileIdParam.value());
                ids = Lists.newArrayList();
                ids.add(id);
            }
        } else {
            // All repeated values are kept, so ?id=a&id=b gives [a, b]; an absent parameter fails
            // with MissingServletRequestParameterException.
            String[] values = servletRequest.getParameterValues(fileIdParam.value());
            if (values == null) {
                throw new MissingServletRequestParameterException(fileIdParam.value(), "String");
            }
            ids = Lists.newArrayList(values);
        }

        if (fileIdParam.decrypt()) {
            List<String> decryptedIds = Lists.newArrayList();
            for (String id : ids) {
                decryptedIds.add(encryptor.decrypt(id));
            }
            ids = decryptedIds;
        }

        // Without multiple, only the first id is returned, so ?id=a&id=b resolves to a.
        return fileIdParam.multiple() ? ids : ids.get(0);
    }
}
