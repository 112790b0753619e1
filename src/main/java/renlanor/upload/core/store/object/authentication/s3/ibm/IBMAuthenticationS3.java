/*
 * Builds and holds an IBM Cloud Object Storage client that speaks the S3 API, configured from the
 * setter-injected key, instance id, endpoint, region and connection settings. Spring calls
 * afterPropertiesSet once the properties are set; that authenticates, which builds the client in
 * createClient and asks the service for the account owner, and then registers this instance with
 * the injected BucketManager. The owner id doubles as the authorized flag, and getAuthorize hands
 * the same shared client to every caller.
 */
package renlanor.upload.core.store.object.authentication.s3.ibm;

import com.ibm.cloud.objectstorage.ClientConfiguration;
import com.ibm.cloud.objectstorage.SdkClientException;
import com.ibm.cloud.objectstorage.auth.AWSCredentials;
import com.ibm.cloud.objectstorage.auth.AWSStaticCredentialsProvider;
import com.ibm.cloud.objectstorage.auth.BasicAWSCredentials;
import com.ibm.cloud.objectstorage.client.builder.AwsClientBuilder;
import com.ibm.cloud.objectstorage.oauth.BasicIBMOAuthCredentials;
import com.ibm.cloud.objectstorage.services.s3.AmazonS3;
import com.ibm.cloud.objectstorage.services.s3.AmazonS3ClientBuilder;
import com.ibm.cloud.objectstorage.services.s3.model.Bucket;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

import renlanor.upload.core.store.object.authentication.Authentication;
import renlanor.upload.core.store.object.authentication.enums.EndpointUrl;
import renlanor.upload.core.store.object.manager.s3.BucketManager;

public class IBMAuthenticationS3 implements Authentication, InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(IBMAuthenticationS3.class);

    /**
     * Receives this instance in afterPropertiesSet, after authentication has succeeded.
     */
    @Inject
    BucketManager bucketManager;

    /**
     * Each instance keeps its own client, set by authenticate or setS3Client.
     */
    private AmazonS3 s3Client = null;
    private String apiKey;
    private String serviceInstanceId;
    private String endpointUrl;
    /**
     * Marker matched as a substring of endpointUrl to choose the credential type; it defaults to
     * the enum constant's name, not to a URL.
     */
    private String legacyEndpoinUrl = EndpointUrl.PUBLIC_LEGACY_S3.name();

    /**
     * Passed with the endpoint to the builder's endpoint configuration; it may stay null.
     */
    private String region;

    // Timeout value for requests to the endpoint.
    private int requestTimeout = 5000;

    // Timeout value for connect to the endpoint.
    private int connectionTimeout = 5000;

    // Maximum number of allowed open HTTP connections.
    private int maxConnections = 50;

    // Maximum idle time of a connection.
    private int connectionMaxIdleMillis = 100;

    // Maximum number of IAM retries passed to the client builder.
    private int maxRetry = 2;

    // Enable/Disable the use of the TCP keep-alive mechanism to test
    // for broken connections.

    private boolean useTcpKeepAlive = true;

    /**
     * Filled only by a successful authenticate; isAuthorized reads it, so a client supplied
     * through setS3Client alone still counts as unauthorized.
     */
    private String ownerId = null;

    @Override
    public void afterPropertiesSet() throws Exception {
        // Authentication runs first, so a failure propagates out of Spring initialization and the
        // BucketManager is never handed an unauthenticated instance.
        this.init();
        bucketManager.setAuthentication(this);
    }

    public void init() {
        this.authenticate();
    }


    @Override
    public void authenticate() {
        try {
            // A null endpointUrl fails inside createClient and surfaces as the generic
            // RuntimeException below.
            this.s3Client = this.createClient(apiKey, serviceInstanceId);
            // A real call to the service, so bad credentials or an unreachable endpoint fail here
            // at startup rather than on the first upload.
            this.ownerId = s3Client.getS3AccountOwner().getId();
            log.info("[Amazon S3] Successfully Authorization : " + ownerId);
        } catch (SdkClientException sdke) {
            // Only the message is kept; the original exception is not attached as the cause.
            throw new RuntimeException("[Amazon S3] SDK Error : " + sdke.getMessage());
        } catch (Exception e) {
            throw new RuntimeException("[Amazon S3] Error : " + e.getMessage());
        }
    }

    @Override
    public boolean isAuthorized() {
        if (ownerId == null) {
            return false;
        }
        return true;
    }

    @Override
    public AmazonS3 getAuthorize() {
        return this.s3Client;
    }

    /**
     * Logs an error and returns null for any key; S3 buckets are reached through the client from
     * getAuthorize instead.
     */
    @Override
    public Bucket getContainer(String containerKey) {
        try {
            throw new Exception("Not Supported Method");
        } catch (Exception e) {
            log.error("Error : " + e.getMessage());
        }
        return null;
    }

    /**
     * Treats the two strings differently by endpoint: on an endpoint containing the legacy marker
     * they are an IBM API key and service instance id for IAM token authentication, otherwise they
     * are passed as an HMAC access key and secret key.
     */
    protected AmazonS3 createClient(String apiKey, String serviceInstanceId) {

        AWSCredentials credential;

        if (this.getEndpointUrl().contains(legacyEndpoinUrl)) {
            credential = new BasicIBMOAuthCredentials(apiKey, serviceInstanceId);
        } else {
            credential = new BasicAWSCredentials(apiKey, serviceInstanceId);
        }

        // The timeouts and idle time are in milliseconds, so the defaults give five-second request
        // and connect limits and drop connections idle longer than a tenth of a second.
        ClientConfiguration clientConfig = new ClientConfiguration()
                .withRequestTimeout(requestTimeout)
                .withMaxConnections(maxConnections)
                .withConnectionMaxIdleMillis(connectionMaxIdleMillis)
                .withConnectionTimeout(connectionTimeout);

        clientConfig.setUseTcpKeepAlive(useTcpKeepAlive);

        return AmazonS3ClientBuilder.standard()
                .withCredentials(new AWSStaticCredentialsProvider(credential))
                .withIAMMaxRetry(maxRetry)
                .withEndpointConfiguration(new AwsClientBuilder.EndpointConfiguration(this.getEndpointUrl(), region))
                .withPathStyleAccessEnabled(true)
                .withClientConfiguration(clientConfig)
                .build();
    }

    public AmazonS3 getS3Client() {
        return s3Client;
    }

    /**
     * Replaces the client without touching ownerId, so isAuthorized keeps reporting the result of
     * the last authenticate.
     */
    public void setS3Client(AmazonS3 s3Client) {
        this.s3Client = s3Client;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setServiceInstanceId(String serviceInstanceId) {
        this.serviceInstanceId = serviceInstanceId;
    }

    public void setEndpointUrl(String endpointUrl) {
        this.endpointUrl = endpointUrl;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String defaultRegion) {
        this.region = defaultRegion;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getEndpointUrl() {
        return endpointUrl;
    }


    public int getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }



    public boolean isUseTcpKeepAlive() {
        return useTcpKeepAlive;
    }

    public void setUseTcpKeepAlive(boolean useTcpKeepAlive) {
        this.useTcpKeepAlive = useTcpKeepAlive;
    }

    public String getLegacyEndpoinUrl() {
        return legacyEndpoinUrl;
    }

    /**
     * Changing this after authentication has no effect until authenticate runs again.
     */
    public void setLegacyEndpoinUrl(String legacyEndpoinUrl) {
        this.legacyEndpoinUrl = legacyEndpoinUrl;
    }

    public String getServiceInstanceId() {
        return serviceInstanceId;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public int getConnectionMaxIdleMillis() {
        return connectionMaxIdleMillis;
    }

    public void setConnectionMaxIdleMillis(int connectionMaxIdleMillis) {
        this.connectionMaxIdleMillis = connectionMaxIdleMillis;
    }
}
