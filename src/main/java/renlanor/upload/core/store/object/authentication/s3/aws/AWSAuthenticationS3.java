package renlanor.upload.core.store.object.authentication.s3.aws;

import com.amazonaws.SdkClientException;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.model.Bucket;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

import renlanor.upload.core.store.object.authentication.Authentication;
import renlanor.upload.core.store.object.manager.s3.BucketManager;

/**
 * Authenticates against an S3 endpoint with the AWS SDK and a static access key pair. The client is
 * built once Spring has set the properties, and only then is this instance handed to the bucket
 * manager.
 */
public class AWSAuthenticationS3 implements Authentication<AmazonS3, Bucket>, InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(AWSAuthenticationS3.class);

    @Inject
    BucketManager bucketManager;

    private AmazonS3 s3Client = null;
    private String accessKey;
    private String secretKey;
    private String endpointUrl;
    private String region;

    /**
     * Stays null until authenticate succeeds.
     */
    private String ownerId = null;

    @Override
    public void afterPropertiesSet() throws Exception {
        this.authenticate();
        bucketManager.setAuthentication(this);
    }

    /**
     * The account-owner call is a live request, so bad credentials or an unreachable endpoint fail
     * here with a RuntimeException.
     */
    @Override
    public void authenticate() {
        try {
            s3Client = AmazonS3ClientBuilder.standard()
                    .withCredentials(new AWSStaticCredentialsProvider(new BasicAWSCredentials(accessKey, secretKey)))
                    .withEndpointConfiguration(new AwsClientBuilder.EndpointConfiguration(endpointUrl, region))
                    .withPathStyleAccessEnabled(true)
                    .build();
            ownerId = s3Client.getS3AccountOwner().getId();
            log.info("[Amazon S3] Successfully Authorization : " + ownerId);
        } catch (SdkClientException sdke) {
            throw new RuntimeException("[Amazon S3] SDK Error : " + sdke.getMessage());
        }
    }

    @Override
    public boolean isAuthorized() {
        return ownerId != null;
    }

    @Override
    public AmazonS3 getAuthorize() {
        return s3Client;
    }

    /**
     * Not supported for S3: buckets go through the bucket manager.
     */
    @Override
    public Bucket getContainer(String containerKey) {
        log.error("Error : Not Supported Method");
        return null;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setEndpointUrl(String endpointUrl) {
        this.endpointUrl = endpointUrl;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
