/*
 * Creates, lists and checks S3 buckets using the client from an Authentication that is supplied
 * through a setter rather than injected. Creation sends the region from that Authentication along
 * with a canned ACL, which is public-read unless changed. A failed creation is logged and returned
 * as false; the synchronized create-if-missing method turns that false into an exception.
 */
package renlanor.upload.core.store.object.manager.s3.implement.aws;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.CreateBucketRequest;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renlanor.upload.core.store.object.authentication.Authentication;
import renlanor.upload.core.store.object.authentication.s3.aws.AWSAuthenticationS3;
import renlanor.upload.core.store.object.manager.s3.BucketManager;

public class AWSBucketManager implements BucketManager<AmazonS3, CannedAccessControlList, Bucket> {

	private static final Logger log = LoggerFactory.getLogger(AWSBucketManager.class);

	/**
	 * Must be set through setAuthentication before any other call, and createBucket also needs it
	 * to be an AWSAuthenticationS3 to read the region.
	 */
	private Authentication<AmazonS3, Bucket> authentication;
	/**
	 * Used by the one-argument createBucket.
	 */
	private CannedAccessControlList defaultBucketAcl = CannedAccessControlList.PublicRead;
	
	@Override
	public AmazonS3 getAuthorize() {
		return authentication.getAuthorize();
	}
	
	@Override
	public List<Bucket> getContainers() {
		AmazonS3 s3Client = getAuthorize();
		return s3Client.listBuckets();
	}

	@Override
	public Authentication<AmazonS3, Bucket> getAuthentication() {
		return authentication;
	}

	@Override
	public void setAuthentication(Authentication authentication) {
		this.authentication = authentication;
	}

	@Override
	public boolean createBucket(String bucketName) {
		return createBucket(bucketName, defaultBucketAcl);
	}
	
	@Override
	public boolean createBucket(String bucketName, CannedAccessControlList acl) {
		AmazonS3 s3Client = getAuthorize();
		// The cast runs outside the try, so an Authentication of another type throws
		// ClassCastException to the caller instead of returning false.
		String region = ((AWSAuthenticationS3) authentication).getRegion();
		CreateBucketRequest request = new CreateBucketRequest(bucketName, region).withCannedAcl(acl);

		// Service errors are logged field by field and any other exception by its message; both
		// paths fall through to return false rather than rethrowing.
		try {
			s3Client.createBucket(request);
			log.info("'" + bucketName + "' Bucket Created.");
			return true;
		} catch (AmazonS3Exception ase) {
			log.error("Error Message:    " + ase.getMessage());
			log.error("HTTP Status Code: " + ase.getStatusCode());
			log.error("AWS Error Code:   " + ase.getErrorCode());
			log.error("Error Type:       " + ase.getErrorType());
			log.error("Request ID:       " + ase.getRequestId());
		} catch (Exception e) {
			log.error("Error:" + e.getMessage());
		}
		
		return false;
	}
	
	@Override
	public synchronized void createOnBucketNotFound(String bucketName) {
		if(!existBucket(bucketName) && !createBucket(bucketName)) {
			throw new IllegalStateException("'" + bucketName + "' Bucket could not be created.");
		}
	}
	
	@Override
	public boolean existBucket(String bucketName) {
		AmazonS3 s3Client = getAuthorize();
		return s3Client.doesBucketExist(bucketName);
	}
	
	@Override
	public void setDefaultBucketAcl(CannedAccessControlList defaultBucketAcl) {
		this.defaultBucketAcl = defaultBucketAcl;
	}
	
}
