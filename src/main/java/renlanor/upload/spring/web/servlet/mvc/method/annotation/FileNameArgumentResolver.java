/*
 * Resolves a FileNameParam argument to a file name string. The name is read from the JSON body for
 * AJAX requests or from a request parameter otherwise, then optionally URL-decoded as UTF-8. It
 * shares the REQUEST_BODY_TYPE request attribute with FileIdArgumentResolver, so whichever
 * resolver runs first parses the body and the other reuses it.
 */
package renlanor.upload.spring.web.servlet.mvc.method.annotation;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.net.URLDecoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

import renlanor.upload.spring.web.bind.annotation.FileNameParam;
import renlanor.upload.spring.web.servlet.mvc.method.annotation.databind.DefaultRequestBodyDeserializer;
import renlanor.upload.spring.web.servlet.mvc.method.annotation.databind.RequestBodyType;

public class FileNameArgumentResolver implements HandlerMethodArgumentResolver {

    private ObjectMapper objectMapper = new ObjectMapper();

    public FileNameArgumentResolver() {
        SimpleModule module = new SimpleModule();
        module.addDeserializer(RequestBodyType.class, new DefaultRequestBodyDeserializer());
        objectMapper.registerModule(module);
    }

    /**
     * A replacement mapper does not inherit the RequestBodyType deserializer registered in the
     * constructor.
     */
    public void setObjectMapper(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public boolean isXRequestedWith(HttpServletRequest servletRequest) {
        return "XMLHttpRequest".equals(servletRequest
                .getHeader("X-Requested-With"));
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        if (parameter.hasParameterAnnotation(FileNameParam.class)) {
            return true;
        }

        return false;
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
        // Unlike the id resolver, a missing name is not an error: null is returned when the map,
        // the entry or the parameter is absent.
        String fileName = null;
        FileNameParam fileNameParam = parameter.getParameterAnnotation(FileNameParam.class);

        HttpServletRequest servletRequest = webRequest
                .getNativeRequest(HttpServletRequest.class);

        if (isXRequestedWith(servletRequest)) {
            RequestBodyType requestBody = (RequestBodyType) webRequest
                    .getAttribute("REQUEST_BODY_TYPE",
                            RequestAttributes.SCOPE_REQUEST);
            if (requestBody == null) {
                requestBody = objectMapper.readValue(
                        servletRequest.getInputStream(), RequestBodyType.class);
                webRequest.setAttribute("REQUEST_BODY_TYPE", requestBody,
                        RequestAttributes.SCOPE_REQUEST);
            }


            // A body that is a JSON array or string fills only the list or string, so the map is
            // checked before use.
            Map<String, Object> param = requestBody.getMap();
            if (param != null) {
                fileName = (String) param.get(fileNameParam.value());
            }
        } else {
            fileName = servletRequest.getParameter(fileNameParam.value());
        }

        // Decoding turns %XX escapes and + into characters, so a%20b+c.txt becomes a b c.txt;
        // malformed escapes make URLDecoder throw IllegalArgumentException.
        if (fileNameParam.decode() && fileName != null) {
            fileName = URLDecoder.decode(fileName, "UTF-8");
        }

        return fileName;
    }
}
