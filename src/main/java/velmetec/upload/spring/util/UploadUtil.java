package velmetec.upload.spring.util;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import renlanor.upload.spring.web.servlet.mvc.method.annotation.databind.RequestBodyType;

import velmetec.upload.core.context.UploadContextHolder;

/**
 * Upload 파라미터 추출 유틸리티
 */
public class UploadUtil {
    private static final String WEB_REQUEST_KEY = "webRequest";
    private static final String XML_HTTP_REQUEST_HEADER_KEY = "X-Requested-With";
    private static final String XML_HTTP_REQUEST_HEADER = "XMLHttpRequest";
    private static final String REQUEST_BODY_TYPE = "REQUEST_BODY_TYPE";

    public static void saveWebRequest(NativeWebRequest webRequest) {
        UploadContextHolder.set(WEB_REQUEST_KEY, webRequest);
    }

    public static NativeWebRequest getWebRequest() {
        return UploadContextHolder.get(WEB_REQUEST_KEY, NativeWebRequest.class);
    }

    /**
     * 현재 Request 내부의 파라미터를 클래스 타입으로 반환
     * 요청 파라미터가 요청한 타입이 아니면 null 반환
     *
     * @param key {@code String key}
     * @param requiredType {@code Class requiredType}
     * @return T 요청 파라미터 color="red" 이면 {@code color}에 대한 {@code red} 반환
     */
    public static <T> T getParameter(String key, Class<T> requiredType) {
        Object result = getParameter(key);
        if(requiredType.isInstance(result)) {
            return (T) result;
        }

        return null;
    }

    /**
     * 현재 Request 내부의 파라미터를 반환
     * multipart, request body, 일반 요청 순으로 추출
     *
     * @param key {@code String key}
     * @return Object 요청 파라미터 color="red" 이면 {@code color}에 대한 {@code red} 반환
     */
    public static Object getParameter(String key) {
        HttpServletRequest request = getWebRequest().getNativeRequest(HttpServletRequest.class);

        if(isMultipart(request)) {    // multipart request
            try {
                // multipart content 파라미터 추출
                return getParameterByMultipart(key);
            } catch (Exception e) {
                // 헤더 또는 요청 파라미터 추출
                return get(key);
            }

        } else if(isXRequestedWith(request)) {
            try {
                // request body 파라미터 추출
                return getParameterByRequestBody(key);
            } catch (Exception e) {
                // 헤더 또는 요청 파라미터 추출
                return get(key);
            }
        } else {
            return get(key);
        }
    }

    /**
     * body 내부의 json string 파라미터 key값을 반환
     *
     * @param key {@code String key}
     * @return Object color가 담긴 request body에서 {@code color} 가져오는 경우 {@code red} 반환
     */
    public static Object getParameterByRequestBody(String key) {
        Map map = getParameterByRequestBody();
        if(map == null) {
            return null;
        }

        return map.get(key);
    }

    /**
     * 현재 Request 내부의 key에 해당하는 헤더 값을 반환
     * 헤더가 없으면 요청 파라미터 값을 반환
     *
     * @param key {@code String key}
     * @return String 요청 파라미터 color="red" 이면 {@code color}에 대한 {@code red} 반환
     */
    public static String get(String key) {
        HttpServletRequest request = getRequest();

        if(request != null) {
            return request.getHeader(key) != null ? request.getHeader(key) : request.getParameter(key);
        }

        return null;
    }


    /**
     * 현재 Request 내부의 key에 해당하는 헤더 값을 반환
     *
     * @param key {@code String key}
     * @return String 헤더 값
     */
    public static String getHeader(String key) {
        HttpServletRequest request = getRequest();

        if(request != null) {
            return request.getHeader(key);
        }

        return null;
    }

    /**
     * multipart request key 파라미터에 해당하는 value 반환
     *
     * @param key {@code String key}
     * @return String 요청 파라미터 color="red" 이면 {@code color}에 대한 {@code red} 반환
     */
    protected static String getParameterByMultipart(String key) {
        NativeWebRequest request = getWebRequest();

        return request.getParameter(key);
    }

    /**
     * request body 파라미터 map 반환
     *
     * @return {@code Map} request body 파라미터, 해당 요청이 아니면 null
     */
    protected static Map getParameterByRequestBody() {
        NativeWebRequest webRequest = getWebRequest();
        HttpServletRequest servletRequest = webRequest.getNativeRequest(HttpServletRequest.class);

        if(isXRequestedWith(servletRequest)) {
            RequestBodyType requestBody = (RequestBodyType)webRequest.getAttribute(REQUEST_BODY_TYPE, RequestAttributes.SCOPE_REQUEST);

            return requestBody.getMap();
        }

        return null;
    }

    protected static HttpServletRequest getRequest() {
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes)RequestContextHolder.currentRequestAttributes();

        if(servletRequestAttributes != null) {
            return servletRequestAttributes.getRequest();
        }

        return null;
    }

    protected static boolean isMultipart(HttpServletRequest request) {
        return ServletFileUpload.isMultipartContent(request);
    }

    private static boolean isXRequestedWith(HttpServletRequest servletRequest) {
        return XML_HTTP_REQUEST_HEADER.equals(servletRequest.getHeader(XML_HTTP_REQUEST_HEADER_KEY));
    }

}
