package renlanor.upload.spring.web.servlet.mvc.method.annotation.databind;

import java.util.List;
import java.util.Map;

/**
 * A JSON request body as a list, a map or a string; the other slots stay null.
 */
public class RequestBodyType {

    private List<String> list;
    private Map<String, Object> map;
    private String string;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
