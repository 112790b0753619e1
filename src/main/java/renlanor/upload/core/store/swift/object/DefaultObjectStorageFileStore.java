/*
 * Carries out ObjectStorageFileStore by calling the matching StoredObject download, upload and
 * delete methods. Where a call needs it, streams and files are converted to bytes first.
 */
package renlanor.upload.core.store.swift.object;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.javaswift.joss.model.StoredObject;

public class DefaultObjectStorageFileStore implements ObjectStorageFileStore {


    @Override
    public InputStream downloadObjectAsInputStream(StoredObject storedObject) throws Exception {
          // The returned stream stays open, and the caller must close it.
          return storedObject.downloadObjectAsInputStream();
    }

    @Override
    public byte[] getStoredObjectByBytes(StoredObject storedObject) throws Exception {
        // try-with-resources closes the download stream once all bytes are read, even when reading
        // fails.
        try (InputStream in = downloadObjectAsInputStream(storedObject)) {
            return IOUtils.toByteArray(in);
        }

    }

    @Override
    public void uploadObject(StoredObject storedObject, InputStream inputStream) throws Exception {
        storedObject.uploadObject(inputStream);

    }

    @Override
    public void uploadObject(StoredObject storedObject, File file) throws Exception {
        // The whole file is read into memory before upload, so the file size is bounded by the
        // heap.
        storedObject.uploadObject(FileUtils.readFileToByteArray(file));


    }

    @Override
    public void uploadObject(StoredObject storedObject, byte[] data) throws Exception {
        storedObject.uploadObject(data);

    }

    @Override
    public void delete(StoredObject storedObject) throws Exception {
        storedObject.delete();

    }



}
