/*
 * Selects a container key by reading a reference name from the current request and mapping it
 * through a Properties table. The request value named by containerReference is read as a header or
 * parameter; with none, the configured default is used, and with neither the call fails.
 * getContainerKeyList collects the default and every mapped value.
 */
package renlanor.upload.core.store.object.manager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class PropertiesContainerKeyStrategy extends AbstractContainerKeyStrategy {

    /**
     * Name of the header or parameter that carries the reference; it defaults to the literal
     * "containerReference".
     */
    private String containerReference = "containerReference";

    private Properties containerKeyProperties;

    @Override
    public String getContainerKey() {
        String reference = getContainerKeyName();
        if (reference == null) {
            if (getDefaultContainer() == null) {
                throw new RuntimeException(MessageFormat.format("There is no Reference to Get ContainerKey on HttpServletRequest`s parameter[`{0}`].", getContainerReference()));
            }
            return getDefaultContainer();
        }
        // Example: parameter containerReference=img with property img=photo-bucket returns
        // "photo-bucket"; an unmapped reference throws, and properties left unset throw
        // NullPointerException here.
        if (containerKeyProperties.containsKey(reference)) {
            return containerKeyProperties.getProperty(reference);
        }
        throw new RuntimeException("There is no Matching ContainerKey['" + reference + "'] on 'Properties file'");
    }

    @Override
    public String get(String key) {
        return getRequestValue(key);
    }

    @Override
    public List<String> getContainerKeyList() {
        ArrayList<String> list = new ArrayList<String>();
        // The default comes first and the property values follow in Hashtable order, with no
        // removal of duplicates, so a default also mapped in the properties appears twice.
        if (getDefaultContainer() != null) {
            list.add(getDefaultContainer());
        }
        if (containerKeyProperties != null && containerKeyProperties.values() != null) {
            Iterator iterator = containerKeyProperties.values().iterator();
            while (iterator.hasNext()) {
                // Every property value must be a String or this cast throws ClassCastException.
                list.add((String)iterator.next());
            }
        }
        return list;
    }

    public String getContainerReference() {
        return containerReference;
    }

    public void setContainerReference(String containerKeyName) {
        this.containerReference = containerKeyName;
    }

    private String getContainerKeyName() {
        return getRequestValue(getContainerReference());
    }

    public void setContainerKeyProperties(Properties containerKeyProperties) {
        this.containerKeyProperties = containerKeyProperties;
    }
}
