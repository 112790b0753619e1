/*
 * Stores, reads and deletes objects in an OpenStack Swift container through the joss model. Each
 * operation resolves the container from the injected parameter's container key, fetches the
 * container through the injected authentication, takes the named stored object from it, then acts
 * on that object. The caller's file name is used directly as the object name, and upload methods
 * return it unchanged. File download, copy, move and deleteAll are not supported and throw a plain
 * Exception.
 */
package renlanor.upload.core.store.object.manager.swift;

import java.io.File;
import java.io.InputStream;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.javaswift.joss.model.Account;
import org.javaswift.joss.model.Container;
import org.javaswift.joss.model.StoredObject;

import renlanor.upload.core.store.object.authentication.Authentication;
import renlanor.upload.core.store.object.manager.ObjectManager;
import renlanor.upload.core.store.object.manager.ObjectParameter;

public class ObjectManagerSwift implements ObjectManager {

    @Inject
    private Authentication<Account, Container> authentication = null;
    @Inject
    private ObjectParameter parameter;

    @Override
    public String uploadByFile(String fileName, File file) throws Exception {
        String containerName = getContainerName();
        Container container = authentication.getContainer(containerName);

        // Getting the object only builds a reference to it; the upload below is what writes the
        // data.
        StoredObject object = getStoredObject(container, fileName);
        object.uploadObject(file);

        return fileName;
    }

    @Override
    public String uploadByInputStream(String fileName, InputStream inputStream) throws Exception {
        String containerName = getContainerName();
        Container container = authentication.getContainer(containerName);

        StoredObject object = getStoredObject(container, fileName);
        object.uploadObject(inputStream);

        return fileName;
    }

    @Override
    public String uploadByBytes(String fileName, byte[] bytes) throws Exception {
        String containerName = getContainerName();
        Container container = authentication.getContainer(containerName);

        StoredObject object = getStoredObject(container, fileName);
        object.uploadObject(bytes);

        return fileName;
    }

    @Override
    public InputStream downloadAsInputStream(String fileName) throws Exception {
        String containerName = getContainerName();
        Container container = authentication.getContainer(containerName);

        StoredObject object = getStoredObject(container, fileName);

        // The caller owns the returned stream and must close it.
        return object.downloadObjectAsInputStream();
    }

    @Override
    public byte[] downloadAsBytes(String fileName) throws Exception {
        // The whole object is read into memory, and try-with-resources closes the download stream
        // even when reading fails.
        try (InputStream in = downloadAsInputStream(fileName)) {
            return IOUtils.toByteArray(in);
        }
    }

    @Override
    public File downloadAsFile(String fileName) throws Exception {
        throw new Exception("Not Supported 'downloadAsFile' Method");
    }

    @Override
    public boolean delete(String fileName) throws Exception {
        String containerName = getContainerName();
        Container container = authentication.getContainer(containerName);

        StoredObject object = getStoredObject(container, fileName);
        object.delete();

        // The result is true whenever delete returns without throwing; any failure reaches the
        // caller as an exception instead of false.
        return true;
    }

    @Override
    public String getPublicUrl(String fileName) throws Exception {
        String containerName = getContainerName();
        // Unlike this overload, the two-argument form lets a caller name any container key rather
        // than the configured one.
        return getPublicUrl(containerName, fileName);
    }

    @Override
    public String getPublicUrl(String containerKey, String fileName) throws Exception {
        Container container = authentication.getContainer(containerKey);
        StoredObject object = container.getObject(fileName);

        // The URL type follows the container's visibility, so objects in a private container get
        // their private URL.
        return container.isPublic() ? object.getPublicURL() : object.getPrivateURL();
    }

    @Override
    public String copy(String sourceFileName, String targetFileName) throws Exception {
        throw new Exception("Not Supported 'copy' Method");
    }

    private Account getAuthorize() {
        return authentication.getAuthorize();
    }

    private String getContainerName() {
        return parameter.getContainerKey();
    }

    private StoredObject getStoredObject(Container container, String reference) {
        return container.getObject(reference);
    }


    @Override
    public String move(String sourceFileName, String targetFileName) throws Exception {
        throw new Exception("Not Supported 'move' Method");
    }

    @Override
    public String deleteAll(String sourceFileName) throws Exception {
        throw new Exception("Not Supported 'deleteAll' Method");
    }
}
