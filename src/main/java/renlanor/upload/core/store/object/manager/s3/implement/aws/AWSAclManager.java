/*
 * Applies and reports canned S3 access settings through the client from an injected
 * Authentication, which is fetched again on each call. The bucket-wide method first lists every
 * object page by page and then sets each object's ACL with one request per object. The print
 * methods join the permission of each grant into one line, which they log and also return.
 */
package renlanor.upload.core.store.object.manager.s3.implement.aws;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.AccessControlList;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.Grant;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renlanor.upload.core.store.object.authentication.Authentication;
import renlanor.upload.core.store.object.manager.s3.AclManager;

public class AWSAclManager implements AclManager<AmazonS3, CannedAccessControlList> {

	private static final Logger log = LoggerFactory.getLogger(AWSAclManager.class);

	/**
	 * Injected; every method reaches S3 only through it, so it must be set before any call.
	 */
	@Inject
	private Authentication<AmazonS3, Bucket> authentication = null;

	public boolean setBucketAcl(String bucketName, CannedAccessControlList acl) throws Exception {
		AmazonS3 s3Client = getAuthorize();
		s3Client.setBucketAcl(bucketName, acl);
		return true;
	}

	/**
	 * Changes only the objects, not the bucket's own ACL. It returns true once every object is
	 * done, and a client error stops the loop partway, leaving the objects already updated with
	 * their new setting.
	 */
	public boolean setBucketAclAll(String bucketName, CannedAccessControlList acl) throws Exception {
		AmazonS3 s3Client = getAuthorize();
		ObjectListing result = s3Client.listObjects(bucketName);
		List<S3ObjectSummary> objects = result.getObjectSummaries();
		// Listings come back in pages: while a result is truncated, the next batch is fetched from
		// the previous listing and appended, so every key is collected before any ACL changes.
		while (result.isTruncated()) {
			result = s3Client.listNextBatchOfObjects(result);
			objects.addAll(result.getObjectSummaries());
		}
		for (Iterator<S3ObjectSummary> iter = objects.iterator(); iter.hasNext();) {
			S3ObjectSummary object = iter.next();
			setObjectAcl(bucketName, object.getKey(), acl);
		}
		return true;
	}

	public boolean setObjectAcl(String bucketName, String fileName, CannedAccessControlList acl) throws Exception {
		AmazonS3 s3Client = getAuthorize();
		s3Client.setObjectAcl(bucketName, fileName, acl);
		return true;
	}

	/**
	 * Only permissions are printed, not grantees; for two grants whose permissions print as A and
	 * B, the result ends in "ACL] A, B", and with no grants it ends in "ACL] ".
	 */
	public String printObjectAcl(String bucketName, String fileName) {
		AmazonS3 s3Client = getAuthorize();
		AccessControlList acls = s3Client.getObjectAcl(bucketName, fileName);
		StringBuffer buffer = new StringBuffer();
		for (Iterator<Grant> iter = acls.getGrantsAsList().iterator(); iter.hasNext();) {
			Grant g = iter.next();
			buffer.append(g.getPermission().toString());
			// The separator goes only between entries, so the text never ends with a comma.
			if (iter.hasNext()) {
				buffer.append(", ");
			}
		}
		String result = "[Print Bucket('" + bucketName + "') Object('" + fileName + "') ACL] " + buffer;
		log.info(result);
		return result;
	}

	public String printBucketAcl(String bucketName) {
		AmazonS3 s3Client = getAuthorize();
		AccessControlList acls = s3Client.getBucketAcl(bucketName);
		StringBuffer buffer = new StringBuffer();
		for (Iterator<Grant> iter = acls.getGrantsAsList().iterator(); iter.hasNext();) {
			Grant g = iter.next();
			buffer.append(g.getPermission().toString());
			if (iter.hasNext()) {
				buffer.append(", ");
			}
		}
		String result = "[Print Bucket('" + bucketName + "') ACL] " + buffer;
		log.info(result);
		return result;
	}

	@Override
	public AmazonS3 getAuthorize() {
		return authentication.getAuthorize();
	}
	
}
