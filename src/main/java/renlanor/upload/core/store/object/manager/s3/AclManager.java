/*
 * Contract for applying an access setting M to a bucket, to all of its objects or to one object,
 * for reporting current grants as text, and for exposing the client T.
 */
package renlanor.upload.core.store.object.manager.s3;

public interface AclManager<T, M> {
	
	public boolean setBucketAcl(String bucketName, M acl) throws Exception;
	
	public boolean setBucketAclAll(String bucketName, M acl) throws Exception;
	
	public boolean setObjectAcl(String bucketName, String fileName, M acl) throws Exception;
	
	public String printObjectAcl(String bucketName, String fileName);
	
	public String printBucketAcl(String bucketName);
	
	public T getAuthorize();
	
}
