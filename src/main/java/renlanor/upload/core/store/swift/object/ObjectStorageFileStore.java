/*
 * Abstracts the transfer operations on one StoredObject so the proxy can take another
 * implementation: downloading as a stream or bytes, uploading from a stream, bytes or a file, and
 * deleting.
 */
package renlanor.upload.core.store.swift.object;

import java.io.File;
import java.io.InputStream;

import org.javaswift.joss.model.StoredObject;

public interface ObjectStorageFileStore {



    InputStream downloadObjectAsInputStream(StoredObject storedObject) throws Exception;

    byte[] getStoredObjectByBytes(StoredObject storedObject) throws Exception;



    void uploadObject(StoredObject storedObject, InputStream inputStream) throws Exception;
    void uploadObject(StoredObject storedObject, byte[] data)throws Exception;

    void uploadObject(StoredObject storedObject, File file) throws Exception;

    void delete(StoredObject storedObject) throws Exception;

}
