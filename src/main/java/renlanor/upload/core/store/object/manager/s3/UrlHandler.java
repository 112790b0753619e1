/*
 * Contract that builds an object's public URL from a client, bucket and key, and holds public and
 * private URL strings.
 */
package renlanor.upload.core.store.object.manager.s3;

public interface UrlHandler<T> {

	public String getPublicUrl(T client, String bucketName, String objectKey);
	
	public String getPublicUrl();

	public void setPublicUrl(String url);
	
	public String getPrivateUrl();

	public void setPrivateUrl(String url);
	
}
