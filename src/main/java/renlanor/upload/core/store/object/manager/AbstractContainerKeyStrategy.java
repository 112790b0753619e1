/*
 * Base for container key strategies that read values from the HTTP request bound to the current
 * thread through Spring's RequestContextHolder. A value is looked up first as a header and then as
 * a request parameter, and a default container name can be configured for subclasses to fall back
 * on.
 */
package renlanor.upload.core.store.object.manager;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public abstract class AbstractContainerKeyStrategy implements ContainerKeyStrategy {

    private String defaultContainer = null;

    public String getRequestValue(String key) {
        return getRequestValue(getRequest(), key);
    }

    public String getRequestValue(HttpServletRequest request, String key) {
        if (request != null) {
            // Headers win: if both header and parameter named key exist, the parameter is ignored.
            return request.getHeader(key) != null ? request.getHeader(key) : request.getParameter(key);
        }
        return null;
    }

    public HttpServletRequest getRequest() {
        // currentRequestAttributes throws IllegalStateException when no request is bound to the
        // thread, so calls from outside a request fail here instead of returning null.
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
        if (servletRequestAttributes != null) {
            return servletRequestAttributes.getRequest();
        }
        return null;
    }

    public void setDefaultContainer(String defaultContainer) {
        this.defaultContainer = defaultContainer;
    }

    public String getDefaultContainer() {
        return defaultContainer;
    }
}
