/*
 * Builds the Swift object-path prefix from an ordered list of Path values, and answers the
 * File-based location methods of RootLocation with null.
 */
package renlanor.upload.core.store.swift;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renlanor.upload.core.store.Path;
import renlanor.upload.core.store.RootLocation;

public abstract class ObjectStoreLocation implements RootLocation {

    private static final Logger log = LoggerFactory.getLogger(ObjectStoreLocation.class);


    private List<Path> parametrizedPaths = Lists.newArrayList();

    @Override
    public File getRootLocation() {
        try {
            // Throwing and catching here only produces a debug log, so callers always get null and
            // never an exception.
            throw new Exception("Not Supported Method");
        } catch (Exception e) {
            log.debug("Not Supported Method");
        }
        return null;
    }

    @Override
    public File getLocation() {
        try {
            throw new Exception("Not Supported Method");
        } catch (Exception e) {
            log.debug("Not Supported Method");
        }
        return null;
    }

    @Override
    public String getRelativeLocation() {


         StringBuilder stringBuilder = new StringBuilder();

        // Each path is followed by a slash, so paths "a" and "b" give "a/b/" and a key can be
        // appended directly. With no paths, the prefix adds nothing.
        for(Path p : parametrizedPaths) {
            stringBuilder.append(p.path()).append("/");
        }
        return stringBuilder.toString();
    }

    abstract String getRelativeLocation(String objectKey);
    /**
     * @param parametrizedPaths the parametrizedPaths to set
     */
    public void setParametrizedPaths(List<Path> parametrizedPaths) {
        // Keeps the given list itself, so later changes to that list alter the prefix.
        this.parametrizedPaths = parametrizedPaths;
    }


}
