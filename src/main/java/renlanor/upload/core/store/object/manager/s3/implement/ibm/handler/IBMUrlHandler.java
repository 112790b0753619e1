/*
 * Turns an object URL from the storage client into one that uses the public host. getPublicUrl
 * asks the client for the object's URL; when that URL's host appears in the configured private
 * URL, it swaps the private host for the public one. The public and private URLs are held as state
 * on this shared component and must both be set before the first call.
 */
package renlanor.upload.core.store.object.manager.s3.implement.ibm.handler;

import com.ibm.cloud.objectstorage.services.s3.AmazonS3;

import java.net.MalformedURLException;
import java.net.URL;

import org.springframework.stereotype.Component;

import renlanor.upload.core.store.object.manager.s3.UrlHandler;

@Component
public class IBMUrlHandler implements UrlHandler<AmazonS3> {

    private String publicUrl;
    private String privateUrl;


    @Override
    public String getPublicUrl(AmazonS3 client, String bucketName, String fileName) {
        URL url = client.getUrl(bucketName, fileName);

        // Both configured URLs are parsed on every call; a malformed one surfaces as an
        // IllegalArgumentException from getHost.
        if (isPrivate(url)) {
            String privateHost = getHost(getPrivateUrl());
            String publicHost = getHost(getPublicUrl());

            // Every occurrence of the private host text in the whole URL string is replaced, not
            // only the host part.
            return url.toString().replace(privateHost, publicHost);
        }

        return url.toString();
    }


    @Override
    public String getPublicUrl() {
        return publicUrl;
    }

    @Override
    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    @Override
    public String getPrivateUrl() {
        return privateUrl;
    }

    @Override
    public void setPrivateUrl(String privateUrl) {
        this.privateUrl = privateUrl;
    }

    protected boolean isPrivate(URL url) {
        String host = url.getHost();

        // This is a plain substring test against the configured private URL string.
        if (getPrivateUrl().contains(host)) {
            return true;
        }

        return false;
    }

    protected boolean isPrivate(String urlString) throws MalformedURLException {
        return isPrivate(new URL(urlString));
    }

    private String getHost(String urlString) {
        try {
            return new URL(urlString).getHost();
        } catch (MalformedURLException e) {
            // Wrapping keeps callers free of a checked exception.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

}
