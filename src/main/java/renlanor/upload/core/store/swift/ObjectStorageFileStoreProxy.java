/*
 * Implements the upload FileStore on a Swift container. Each supported operation first asks the
 * AccountStrategy whether an account is available and takes its container. It then has the
 * ObjectProvier resolve a StoredObject for the key and hands that object to the
 * ObjectStorageFileStore to download, upload or delete. The two helpers start as their plain
 * implementations, while accountStrategy and location start null and must be set through the
 * setters before use. Only the stream and byte-array writes prefix the key with the location;
 * reads, deletes and the File write use the key as given. Copying, moving, local files and
 * absolute paths all throw an exception.
 */
package renlanor.upload.core.store.swift;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.javaswift.joss.model.Container;
import org.javaswift.joss.model.StoredObject;

import renlanor.upload.core.store.FileStore;
import renlanor.upload.core.store.swift.account.AccountStrategy;
import renlanor.upload.core.store.swift.object.DefaultObjectStorageFileStore;
import renlanor.upload.core.store.swift.object.ObjectStorageFileStore;
import renlanor.upload.core.store.swift.object.provider.DefaultObjectProvier;
import renlanor.upload.core.store.swift.object.provider.ObjectProvier;

public class ObjectStorageFileStoreProxy implements FileStore {


    /**
     * Supplies both the authorization check and the container. It stays null until
     * setAccountStrategy is called, so every supported method throws NullPointerException without
     * it.
     */
    private AccountStrategy accountStrategy = null;

    private  ObjectStorageFileStore objectStorageFileStore = new DefaultObjectStorageFileStore();

    private  ObjectProvier objectProvider = new DefaultObjectProvier();

    /**
     * Builds the path prefix for the stream and byte-array writes. A null location makes those two
     * writes throw NullPointerException, while the other methods never touch it.
     */
    private ObjectStoreLocation location=null;

    @Override
    public InputStream getInputStream(String objectKey) throws Exception {

        // The same check opens each supported method, so the container is only requested when the
        // strategy reports authorization.
        if(!accountStrategy.isAuthorized()) {
            throw new Exception("Unauthorized Account");
        }

        Container container = accountStrategy.getContainer();
        return objectStorageFileStore.downloadObjectAsInputStream(objectProvider.getStoredObject(container, objectKey));
    }

    @Override
    public byte[] getBytes(String reference) throws Exception {

        if(!accountStrategy.isAuthorized()) {
            throw new Exception("Unauthorized Account");
        }

        Container container = accountStrategy.getContainer();
        StoredObject storedObject = objectProvider.getStoredObject(container, reference);
        return objectStorageFileStore.getStoredObjectByBytes(storedObject);

    }

    @Override
    public String write(String objectKey, File file) throws IOException, Exception {

        if(!accountStrategy.isAuthorized()) {
            throw new Exception("Unauthorized Account");
        }

        Container container = accountStrategy.getContainer();
        StoredObject storedObject = objectProvider.getStoredObject(container, objectKey);
        objectStorageFileStore.uploadObject(storedObject,file);
        // Returns the key unchanged, because this write stores the object under the key without
        // the location prefix.
        return objectKey;
    }
    @Override
    public String write(String objectKey, InputStream in) throws Exception {

        if(!accountStrategy.isAuthorized()) {
            throw new Exception("Unauthorized Account");
        }

        Container container = accountStrategy.getContainer();
        // With location paths "a" and "b" and key "x.pdf", the object is stored at "a/b/x.pdf" and
        // that full path is returned. Later reads and deletes must be given this path rather than
        // the bare key, since they add no prefix.
        String path = location.getRelativeLocation(objectKey);
        StoredObject storedObject = objectProvider.getStoredObject(container, path);
        objectStorageFileStore.uploadObject(storedObject,in);
        return path;
    }

    @Override
    public String write(String name, byte[] bytes) throws Exception {
        if(!accountStrategy.isAuthorized()) {
            throw new Exception("Unauthorized Account");
        }

        Container container = accountStrategy.getContainer();
        String path = location.getRelativeLocation(name);
        StoredObject storedObject = objectProvider.getStoredObject(container, path);
        objectStorageFileStore.uploadObject(storedObject,bytes);
        return path;

    }

    @Override
    public boolean delete(String objectKey) throws Exception {
        if(!accountStrategy.isAuthorized()) {
            throw new Exception("Unauthorized Account");
        }
        Container container = accountStrategy.getContainer();
        StoredObject storedObject = objectProvider.getStoredObject(container, objectKey);
        objectStorageFileStore.delete(storedObject);
        // Returns true whenever the delete call completes; a failure reaches the caller only as an
        // exception from the file store.
        return true;
    }

    @Override
    public File getFile(String objectKey) throws Exception {
        throw new Exception("Not Supported Method");
    }

    @Override
    public boolean copy(String sourceObjectKey, String targetObjectKey) throws Exception {
        throw new Exception("Not Supported Method");
    }

    @Override
    public boolean move(String sourceObjectKey, String targetObjectKey) throws Exception {
        throw new Exception("Not Supported Method");
    }

    @Override
    public boolean deleteAll(String objectKey) throws Exception {
        throw new Exception("Not Supported Method");
    }

    @Override
    public String getAbsolutePath(String objectKey) throws Exception {
        throw new Exception("Not Supported Method");
    }

    public void setAccountStrategy(AccountStrategy accountStrategy) {
        this.accountStrategy = accountStrategy;
    }


    public void setObjectStorageFileStore(ObjectStorageFileStore objectStorageFileStore) {
        this.objectStorageFileStore = objectStorageFileStore;
    }

    public void setObjectProvider(ObjectProvier objectProvider) {
        this.objectProvider = objectProvider;
    }

    public void setLocation(ObjectStoreLocation location) {
        this.location = location;
    }

}
