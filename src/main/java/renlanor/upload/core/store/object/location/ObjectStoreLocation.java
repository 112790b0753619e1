/*
 * Builds object-store key prefixes from an ordered list of Path segments, each followed by a
 * delimiter. File-based locations are not available here: both File getters log at debug level and
 * return null. The injected ObjectParameter supplies the extra location string, so this class and
 * the parameter object share that value.
 */
package renlanor.upload.core.store.object.location;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renlanor.upload.core.store.Path;
import renlanor.upload.core.store.RootLocation;
import renlanor.upload.core.store.object.manager.ObjectParameter;

public class ObjectStoreLocation implements RootLocation {

    private static final Logger log = LoggerFactory.getLogger(ObjectStoreLocation.class);
    private List<Path> parametrizedPaths = Lists.newArrayList();
    /**
     * Defaults to the platform file separator, so on Windows the prefix uses backslashes unless a
     * delimiter is set explicitly.
     */
    private String delimiter = File.separator;

    @Inject
    private ObjectParameter parameter;

    @Override
    public File getRootLocation() {
        try{
            throw new Exception("Not Supported Method");
        }catch (Exception e){
            log.debug("Not Supported Method");
        }
        return null;
    }

    @Override
    public File getLocation() {
        try{
            throw new Exception("Not Supported Method");
        }catch (Exception e){
            log.debug("Not Supported Method");
        }
        return null;
    }

    @Override
    public String getRelativeLocation() {
        StringBuilder sb = new StringBuilder();
        // Every segment, including the last, is followed by the delimiter: segments "a" and "b"
        // with "/" give "a/b/", and an empty list gives "".
        for(Path path : parametrizedPaths){
            sb.append(path.path());
            sb.append(delimiter);
        }
        return sb.toString();
    }

    public void setParametrizedPaths(List<Path> parametrizedPaths) {
        this.parametrizedPaths = parametrizedPaths;
    }

    public String getRelativeLocation(String identity) {
        // Continuing the example, identity "x.png" gives "a/b/x.png"; the prefix already ends in
        // the delimiter, so none is added here.
        return getRelativeLocation() + identity;
    }

    public String getAdditionalLocation(){
        return parameter.getAdditionalLocation();
    }

    public String getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }
}
