/*
 * Declares the container keys, extra location, endpoint and raw parameter map carried for one
 * storage operation.
 */
package renlanor.upload.core.store.object.manager;

import java.util.Map;

import renlanor.upload.core.store.object.authentication.enums.EndpointUrl;

public interface ObjectParameter {

    public String getContainerKey();

    public String getSourceContainerKey();

    public String getDestinationContainerKey();

    public String getAdditionalLocation();

    public EndpointUrl getEndpointUrl();

    public Map getParameter();

    public void setContainerKey(String containerKey);

    /**
     * Sets the pair used when an operation reads from one container and writes to another,
     * separate from the single key.
     */
    public void setContainerKeys(String sourceContainerKey, String destinationContainerKey);

    public void setAdditionalLocation(String location);

    public void setEndpointUrl(EndpointUrl endpointUrl);

    public void setParameter(Map parameter);

    public void clearContainerKey();

}
