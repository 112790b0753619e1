/*
 * Contract for bucket handling over a client T taken from an Authentication: listing containers C,
 * checking that a bucket exists, creating buckets with an explicit or default access setting K,
 * and creating one only when it is missing.
 */
package renlanor.upload.core.store.object.manager.s3;

import java.util.List;

import renlanor.upload.core.store.object.authentication.Authentication;

public interface BucketManager<T, K, C> {
	
	public T getAuthorize();
	
	public List<C> getContainers() ;
	
	public Authentication<T, C> getAuthentication();
	
	public void setAuthentication(Authentication authentication);
	
	public boolean createBucket(String bucketName);

	public boolean createBucket(String bucketName, K acl);

	public void createOnBucketNotFound(String bucketName) ;
	
	public boolean existBucket(String bucketName) ;
	
	public void setDefaultBucketAcl(K defaultBucketAcl);

}
