/*
 * Uploads, downloads, copies, deletes and locates objects in IBM Cloud Object Storage. On every
 * call it takes the S3 client from an injected Authentication and bucket names from an injected
 * ObjectParameter. Uploads can first have the BucketManager create a missing bucket, then attach
 * either the bucket's current ACL or a default canned ACL to the new object. Public URLs are built
 * by the injected UrlHandler after the object has been fetched. downloadAsFile, move and deleteAll
 * throw instead of acting.
 */
package renlanor.upload.core.store.object.manager.s3.implement.ibm;

import com.ibm.cloud.objectstorage.services.s3.AmazonS3;
import com.ibm.cloud.objectstorage.services.s3.model.Bucket;
import com.ibm.cloud.objectstorage.services.s3.model.CannedAccessControlList;
import com.ibm.cloud.objectstorage.services.s3.model.CopyObjectRequest;
import com.ibm.cloud.objectstorage.services.s3.model.GetObjectRequest;
import com.ibm.cloud.objectstorage.services.s3.model.ObjectMetadata;
import com.ibm.cloud.objectstorage.services.s3.model.PutObjectRequest;
import com.ibm.cloud.objectstorage.services.s3.model.S3Object;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renlanor.upload.core.store.object.authentication.Authentication;
import renlanor.upload.core.store.object.manager.ObjectManager;
import renlanor.upload.core.store.object.manager.ObjectParameter;
import renlanor.upload.core.store.object.manager.s3.BucketManager;
import renlanor.upload.core.store.object.manager.s3.UrlHandler;

public class IBMObjectManagerS3 implements ObjectManager {

    private static final Logger log = LoggerFactory.getLogger(IBMObjectManagerS3.class);


    @Inject
    private Authentication<AmazonS3, Bucket> authentication = null;

    @Inject
    private ObjectParameter parameter;

    @Inject
    private BucketManager bucketManager;

    @Inject
    private UrlHandler<AmazonS3> urlHandler;

    /**
     * When true, uploads check for the bucket and create it if absent. It is off by default.
     */
    private boolean createOnBucketNotFound = false;
    /**
     * When true, which is the default, each upload copies the bucket's ACL onto the new object.
     * When false, defaultObjectAcl is used instead.
     */
    private boolean grantBucketAcl = true;

    private CannedAccessControlList defaultObjectAcl = CannedAccessControlList.PublicRead;

    @Override
    public String uploadByFile(String fileName, File file) {
        AmazonS3 s3Client = getAuthorize();
        String bucketName = getBucketName();

        // existBucket is checked here without locking, but createOnBucketNotFound checks again
        // before creating. A bucket created in the meantime is therefore not created twice.
        if (createOnBucketNotFound) {
            if (!bucketManager.existBucket(bucketName))
                bucketManager.createOnBucketNotFound(bucketName);
        }

        PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, fileName, file);
        putObjectRequest = withCannedAcl(s3Client, putObjectRequest, bucketName);

        s3Client.putObject(putObjectRequest);
        return fileName;
    }

    @Override
    public String uploadByInputStream(String fileName, InputStream inputStream) {
        AmazonS3 s3Client = getAuthorize();
        String bucketName = getBucketName();

        if (createOnBucketNotFound) {
            if (!bucketManager.existBucket(bucketName))
                bucketManager.createOnBucketNotFound(bucketName);
        }

        // The metadata is empty, so no content length or content type is set for the stream.
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, fileName, inputStream, new ObjectMetadata());
        putObjectRequest = withCannedAcl(s3Client, putObjectRequest, bucketName);

        s3Client.putObject(putObjectRequest);
        return fileName;
    }


    @Override
    public String uploadByBytes(String fileName, byte[] bytes) {
        // Wraps the array in a stream and takes the same path as uploadByInputStream, including
        // bucket creation and the choice of ACL.
        return uploadByInputStream(fileName, new ByteArrayInputStream(bytes));
    }


    @Override
    public InputStream downloadAsInputStream(String fileName) throws Exception {
        AmazonS3 s3Client = getAuthorize();
        String bucketName = getBucketName();
        // The existence check only logs. getObject still runs, and its own error is what reaches
        // the caller when the object is missing.
        if (!s3Client.doesObjectExist(bucketName, fileName)) {
            log.error("File not found. [Bucket:" + bucketName + ", Object:" + fileName + "]");
        }

        S3Object object = s3Client.getObject(new GetObjectRequest(bucketName, fileName));
        // The caller owns the returned stream and must close it.
        return object.getObjectContent();
    }

    @Override
    public byte[] downloadAsBytes(String fileName) throws Exception {
        // Try-with-resources closes the object stream after reading it fully into memory, so an
        // object costs its full size in heap.
        try (InputStream in = downloadAsInputStream(fileName)) {
            return IOUtils.toByteArray(in);
        }
    }

    @Override
    public File downloadAsFile(String fileName) throws Exception {
        throw new Exception("Not Supported 'downloadAsFile' Method");
    }


    @Override
    public boolean delete(String fileName) {
        AmazonS3 s3Client = getAuthorize();
        String bucketName = getBucketName();

        s3Client.deleteObject(bucketName, fileName);
        // Returns true whenever deleteObject does not throw.
        return true;
    }

    @Override
    public String move(String sourceFileName, String targetFileName) throws Exception {
        throw new Exception("Not Supported 'move' Method");
    }


    @Override
    public String getPublicUrl(String fileName) throws Exception {
        return getPublicUrl(getBucketName(), fileName);
    }

    @Override
    public String getPublicUrl(String containerKey, String fileName) throws Exception {
        AmazonS3 s3Client = getAuthorize();

        // Fetching the object means a missing object throws here before any URL is built. It is
        // closed in finally because only its bucket name and key are used.
        S3Object object = s3Client.getObject(new GetObjectRequest(containerKey, fileName));

        try {
            return urlHandler.getPublicUrl(s3Client, object.getBucketName(), object.getKey());
        } finally {
            object.close();
        }
    }


    @Override
    public String copy(String sourceFileName, String targetFileName) throws Exception {

        AmazonS3 s3Client = getAuthorize();

        CopyObjectRequest copyObjectRequest = new CopyObjectRequest(getSourceBucketName(), sourceFileName,
                getDestinationBucketName(), targetFileName);

        // The source object's ACL is read and set on the copy so the target carries the same
        // grants. Both the source and destination buckets come from the ObjectParameter.
        copyObjectRequest.withAccessControlList(s3Client.getObjectAcl(getSourceBucketName(), sourceFileName));
        s3Client.copyObject(copyObjectRequest);

        return targetFileName;
    }

    @Override
    public String deleteAll(String sourceFileName) throws Exception {
        throw new Exception("Not Supported 'deleteAll' Method");
    }



    private AmazonS3 getAuthorize() {
        return authentication.getAuthorize();
    }

    private String getBucketName() {
        return parameter.getContainerKey();
    }

    private String getSourceBucketName() {
        return parameter.getSourceContainerKey();
    }

    private String getDestinationBucketName() {
        return parameter.getDestinationContainerKey();
    }


    private PutObjectRequest withCannedAcl(AmazonS3 s3Client, PutObjectRequest putObjectRequest, String bucketName) {
        // Copying the bucket ACL costs one extra getBucketAcl request per upload. The other branch
        // uses defaultObjectAcl, which is PublicRead unless changed.
        if (isGrantBucketAcl()) {
            putObjectRequest.withAccessControlList(s3Client.getBucketAcl(bucketName));
        } else {
            putObjectRequest.withCannedAcl(defaultObjectAcl);
        }
        return putObjectRequest;
    }

    public boolean isCreateOnBucketNotFound() {
        return createOnBucketNotFound;
    }

    public void setCreateOnBucketNotFound(boolean createOnBucketNotFound) {
        this.createOnBucketNotFound = createOnBucketNotFound;
    }

    public void setDefaultObjectAcl(CannedAccessControlList defaultObjectAcl) {
        this.defaultObjectAcl = defaultObjectAcl;
    }

    public boolean isGrantBucketAcl() {
        return grantBucketAcl;
    }

    public void setGrantBucketAcl(boolean grantBucketAcl) {
        this.grantBucketAcl = grantBucketAcl;
    }
}
