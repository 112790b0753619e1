/*
 * Declares how a storage container key is chosen, how request values are read by name and which
 * container keys are known.
 */
package renlanor.upload.core.store.object.manager;

import java.util.List;

public interface ContainerKeyStrategy {

    public String getContainerKey();

    public String get(String key);

    public List<String> getContainerKeyList();

}
