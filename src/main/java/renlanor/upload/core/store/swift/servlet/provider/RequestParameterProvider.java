/*
 * Answers ParameterProvider lookups from the HTTP request that Spring's RequestContextHolder binds
 * to the current thread, fetching it anew on each call through getRequest. get prefers a header
 * and falls back to a query or form parameter of the same name. The map methods copy every header
 * or parameter name into a fresh HashMap.
 */
package renlanor.upload.core.store.swift.servlet.provider;

import com.google.common.collect.Maps;

import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class RequestParameterProvider implements ParameterProvider {


	@Override
	public String get(String key) {
		String result = getHeader(key);
		// A header that is missing or empty, as judged by StringUtils.isEmpty, lets the parameter
		// win; any non-empty header takes precedence.
		if (StringUtils.isEmpty(result)) {
			result = getParameter(key);
		}
		return result;
	}

	@Override
	public String getHeader(String key) {

		HttpServletRequest  httpServletRequest = getRequest();

		return httpServletRequest == null ? null : httpServletRequest.getHeader(key);
	}

	@Override
	public String getParameter(String key) {
		HttpServletRequest  httpServletRequest = getRequest();

		return httpServletRequest == null ? null : httpServletRequest.getParameter(key);
	}

	@Override
	public Map getHeaderAll() {
		HttpServletRequest request = getRequest();

		if (request == null) {
			return null;
		}

		return extractorHeader(request);

	}

	@Override
	public Map getParameterAll() {
		HttpServletRequest request = getRequest();

		if (request == null) {
			return null;
		}

		return extractorParameter(request);

	}

	protected Map extractorHeader(HttpServletRequest request) {
		Enumeration headerNames =  request.getHeaderNames();

		Map result = Maps.newHashMap();
		while(headerNames.hasMoreElements()) {
			String name = (String) headerNames.nextElement();
			// getHeader yields only the first value of a repeated header, so each name maps to a
			// single string.
			String value = request.getHeader(name);
			result.put(name, value);
		}

		return result;
	}

	protected Map extractorParameter(HttpServletRequest request) {
		Enumeration parameterNames =  request.getParameterNames();

		Map result = Maps.newHashMap();
		while(parameterNames.hasMoreElements()) {
			String name = (String) parameterNames.nextElement();
			// As with headers, a parameter sent several times keeps only its first value.
			String value = request.getParameter(name);
			result.put(name, value);
		}

		return result;

	}

	public HttpServletRequest getRequest() {
		// currentRequestAttributes throws IllegalStateException when no request is bound to the
		// thread, rather than returning null.
		ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder
				.currentRequestAttributes();
		if (servletRequestAttributes != null) {
			return servletRequestAttributes.getRequest();
		}


		return null;
	}

}
