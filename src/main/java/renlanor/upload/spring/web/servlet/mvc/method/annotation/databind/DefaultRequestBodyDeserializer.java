/*
 * Reads a JSON value into a RequestBodyType, storing an array as its list, an object as its map
 * and a string as its string field, so callers can tell which shape the body had.
 */
package renlanor.upload.spring.web.servlet.mvc.method.annotation.databind;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeType;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class DefaultRequestBodyDeserializer extends JsonDeserializer<RequestBodyType> {

    /**
     * A separate plain mapper converts the parsed tree into Java collections, independent of the
     * mapper that invoked this deserializer.
     */
    private ObjectMapper objectMapper = new ObjectMapper();

	@Override
	public RequestBodyType deserialize(JsonParser jp,
                                       DeserializationContext ctxt) throws IOException,
            JsonProcessingException {
        RequestBodyType type = new RequestBodyType();
		JsonNode jsonNode = jp.getCodec().readTree(jp);
        JsonNodeType nodeType = jsonNode.getNodeType();
		if (nodeType == JsonNodeType.ARRAY) {
            List<String> list = objectMapper.convertValue(jsonNode, List.class);
            type.setList(list);
		} else if (nodeType == JsonNodeType.OBJECT) {
            Map<String, Object> map = objectMapper.convertValue(jsonNode, Map.class);
            type.setMap(map);
		} else if (nodeType == JsonNodeType.STRING) {
            String string = objectMapper.convertValue(jsonNode, String.class);
            type.setString(string);
        }

		// Numbers, booleans and null set no field, giving a RequestBodyType with all three left at
		// their defaults.
		return type;
	}

}
