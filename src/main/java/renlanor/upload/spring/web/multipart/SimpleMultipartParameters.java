/*
 * Looks up multipart parameter values in a map; SimpleMultipartResolver wraps its parsing result
 * this way for the parameter validator.
 */
package renlanor.upload.spring.web.multipart;

import com.google.common.collect.Maps;

import java.util.Map;

public class SimpleMultipartParameters implements MultipartParameters {

    private Map<String,String[]> parameters;

    public SimpleMultipartParameters() {
        parameters = Maps.newHashMap() ;
    }
    public SimpleMultipartParameters(Map<String, String[]> parameters) {
        this.parameters = parameters;
    }
    @Override
    public String[] getParameters(String key) {
        // Returns null for any key that is not in the map.
        return parameters.get(key);
    }
}
