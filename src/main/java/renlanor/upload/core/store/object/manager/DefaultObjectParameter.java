/*
 * Holds the per-operation storage settings: one container key, a source and destination pair for
 * two-container operations, an extra location, an endpoint and a raw parameter map. The container
 * key getters refuse to return empty values, so a caller must set the keys before reading them,
 * and clearContainerKey resets both the single key and the pair together. The other fields are
 * plain holders that may return null.
 */
package renlanor.upload.core.store.object.manager;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

import renlanor.upload.core.store.DateFormatPath;
import renlanor.upload.core.store.object.authentication.enums.EndpointUrl;
import renlanor.upload.core.store.object.manager.util.ContainerKeyMap;

public class DefaultObjectParameter implements ObjectParameter {

    private String containerKey = null;
    /**
     * Created once per instance and cleared rather than replaced, so the same map is reused across
     * operations.
     */
    private ContainerKeyMap containerKeyMap = new ContainerKeyMap();
    private String additionalLocation = null;
    private EndpointUrl endpointUrl = null;
    /**
     * Kept as the raw Map passed in, with no copy and no type parameters.
     */
    private Map parameter = null;

    @Override
    public void setParameter(Map parameter) {
        this.parameter = parameter;
    }

    @Override
    public String getContainerKey() {
        // Both null and "" are rejected, so an empty key cannot reach the storage call.
        if(StringUtils.isEmpty(containerKey)){
            throw new RuntimeException("You have not entered any container(bucket) information.");
        }
        return containerKey;
    }

    @Override
    public String getAdditionalLocation() {
        return additionalLocation;
    }

    @Override
    public EndpointUrl getEndpointUrl() {
        return endpointUrl;
    }

    @Override
    public Map getParameter() {
        return parameter;
    }

    @Override
    public void setAdditionalLocation(String additionalLocation) {
        this.additionalLocation = additionalLocation;
    }

    @Override
    public void setEndpointUrl(EndpointUrl endpointUrl) {
        this.endpointUrl = endpointUrl;
    }

    /**
     * 名前の前に appendValue を付ける。
     * `{generateAppendValue}-{name}`
     */
    public String appendPrefix(String name) {
        return generateAppendValue() + "-" + name;
    }

    /**
     * 名前の後に appendValue を付ける。
     * `{name}-{generateAppendValue}`
     */
    public String appendPostfix(String name) {
        return name + "-" + generateAppendValue();
    }

    /**
     * DateFormatPath の `yyyy` 形式の値を返す。
     */
    protected String generateAppendValue() {
        // The year is read on every call, so each prefix or postfix reflects the current year;
        // subclasses can override this to change the appended value.
        return new DateFormatPath("yyyy").path();
    }

    @Override
    public String getSourceContainerKey() {
        if(StringUtils.isEmpty(containerKeyMap.getSourceContainerKey())){
            throw new RuntimeException("You have not entered any container(bucket) information.");
        }
        return containerKeyMap.getSourceContainerKey();
    }

    @Override
    public String getDestinationContainerKey() {
        // The destination is checked on its own, so a pair set with only a source still fails
        // here.
        if(StringUtils.isEmpty(containerKeyMap.getDestinationContainerKey())){
            throw new RuntimeException("You have not entered any container(bucket) information.");
        }
        return containerKeyMap.getDestinationContainerKey();
    }

    @Override
    public void setContainerKey(String containerKey) {
        this.containerKey = containerKey;
    }

    @Override
    public void setContainerKeys(String sourceContainerKey, String destinationContainerKey) {
        this.containerKeyMap.setSourceContainerKey(sourceContainerKey);
        this.containerKeyMap.setDestinationContainerKey(destinationContainerKey);
    }

    @Override
    public void clearContainerKey() {
        // Clears both the single key and the source/destination pair, after which every container
        // key getter throws until new keys are set.
        this.containerKey = null;
        this.containerKeyMap.clear();
    }

}
