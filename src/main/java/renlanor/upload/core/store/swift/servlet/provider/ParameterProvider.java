/*
 * Reads named values from request headers or parameters, either singly or as whole maps.
 */
package renlanor.upload.core.store.swift.servlet.provider;

import java.util.Map;

public interface ParameterProvider {


	String get(String key);
	//header
	String getHeader(String key);

	String getParameter(String key);

	Map getHeaderAll();

	Map getParameterAll();


}
