/*
 * Starts one S3Proxy process on a free loopback port, backed by the jclouds transient provider and
 * accepting a single identity and credential, then runs one scenario with the AWS SDK managers and
 * the same one with the IBM SDK managers. Each test builds a Spring context with bucket,
 * authentication, ACL, URL and object managers plus a DefaultObjectParameter, and checks buckets,
 * uploads, downloads, public URLs, copy, ACLs and delete. The DefaultObjectParameter bean is
 * shared state: the container key or keys set on it choose the buckets for the object calls that
 * follow.
 */
package renlanor.upload.core.store.object.manager.s3;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import renlanor.upload.core.store.object.authentication.s3.aws.AWSAuthenticationS3;
import renlanor.upload.core.store.object.authentication.s3.ibm.IBMAuthenticationS3;
import renlanor.upload.core.store.object.manager.DefaultObjectParameter;
import renlanor.upload.core.store.object.manager.s3.implement.aws.AWSAclManager;
import renlanor.upload.core.store.object.manager.s3.implement.aws.AWSBucketManager;
import renlanor.upload.core.store.object.manager.s3.implement.aws.AWSObjectManagerS3;
import renlanor.upload.core.store.object.manager.s3.implement.aws.handler.AWSUrlHandler;
import renlanor.upload.core.store.object.manager.s3.implement.ibm.IBMAclManager;
import renlanor.upload.core.store.object.manager.s3.implement.ibm.IBMBucketManager;
import renlanor.upload.core.store.object.manager.s3.implement.ibm.IBMObjectManagerS3;
import renlanor.upload.core.store.object.manager.s3.implement.ibm.handler.IBMUrlHandler;

/**
 * The S3 managers of both SDKs, wired by Spring, against S3Proxy (from Maven Central,
 * copied to target/s3proxy by the build) run on a free loopback port.
 */
class S3ManagersTest {

	/**
	 * The proxy is configured with this pair and both authentication beans send it, so changing
	 * one side alone breaks sign-in.
	 */
	static final String IDENTITY = "local-identity";
	static final String CREDENTIAL = "local-credential";
	static final byte[] DATA = "s3 object".getBytes(StandardCharsets.UTF_8);

	static Process s3proxy;
	static String endpoint;

	@BeforeAll
	static void startS3Proxy(@TempDir Path dir) throws Exception {
		int port;
		// Port 0 lets the OS choose a free port; the socket is closed at once so the proxy can
		// bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		endpoint = "http://127.0.0.1:" + port;
		// Proxy settings: the endpoint to listen on, AWS signature v2 or v4, the accepted key
		// pair, unknown request headers ignored, and the jclouds transient provider as the store.
		Path properties = Files.writeString(dir.resolve("s3proxy.properties"), String.join("\n",
				"s3proxy.endpoint=" + endpoint, "s3proxy.authorization=aws-v2-or-v4", "s3proxy.identity=" + IDENTITY,
				"s3proxy.credential=" + CREDENTIAL, "s3proxy.ignore-unknown-headers=true", "jclouds.provider=transient",
				"jclouds.identity=" + IDENTITY, "jclouds.credential=" + CREDENTIAL));
		// Runs the proxy jar with the java binary of the JVM running the test; stdout and stderr
		// go together into s3proxy.log in the temp folder.
		s3proxy = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", "target/s3proxy/s3proxy.jar",
				"--properties", properties.toString()).redirectErrorStream(true).redirectOutput(dir.resolve("s3proxy.log").toFile()).start();
		// Waits until the port accepts a connection, retrying every 100 ms; the attempt with tries
		// at 301 rethrows, so it gives up after 302 attempts and about 30.1 seconds of sleep.
		for (int tries = 0;; tries++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception notYet) {
				if (tries > 300) {
					throw notYet;
				}
				Thread.sleep(100);
			}
		}
	}

	@AfterAll
	static void stopS3Proxy() {
		s3proxy.destroy();
	}

	@Test
	void awsManagers(@TempDir Path dir) throws Exception {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
			context.registerBean(AWSBucketManager.class);
			// Credentials, endpoint and region are set as bean properties, so they are in place
			// before the context starts.
			context.registerBean(AWSAuthenticationS3.class, bean -> bean.getPropertyValues().add("accessKey", IDENTITY)
					.add("secretKey", CREDENTIAL).add("endpointUrl", endpoint).add("region", "us-east-1"));
			context.registerBean(AWSAclManager.class);
			// privateUrl is the proxy address, publicUrl the host for public links.
			context.registerBean(AWSUrlHandler.class, bean -> bean.getPropertyValues().add("privateUrl", endpoint).add("publicUrl", "https://files.example.com"));
			context.registerBean(DefaultObjectParameter.class);
			context.registerBean(AWSObjectManagerS3.class);
			context.refresh();
			AWSBucketManager buckets = context.getBean(AWSBucketManager.class);
			AWSAclManager acls = context.getBean(AWSAclManager.class);
			AWSObjectManagerS3 objects = context.getBean(AWSObjectManagerS3.class);
			DefaultObjectParameter parameter = context.getBean(DefaultObjectParameter.class);

			// Authorisation already holds once refresh returns; no sign-in call is made here.
			assertThat(context.getBean(AWSAuthenticationS3.class).isAuthorized()).isTrue();
			assertThat(buckets.createBucket("aws-a", com.amazonaws.services.s3.model.CannedAccessControlList.PublicRead)).isTrue();
			assertThat(buckets.existBucket("aws-a")).isTrue();
			assertThat(buckets.existBucket("aws-none")).isFalse();

			// The container key on the shared parameter picks aws-a for the object calls below;
			// uploadByBytes returns the object name.
			parameter.setContainerKey("aws-a");
			assertThat(objects.uploadByBytes("bytes", DATA)).isEqualTo("bytes");
			// Bucket ACL granting is turned off for the later uploads; the reads below expect the
			// same data either way.
			objects.setGrantBucketAcl(false);
			objects.uploadByFile("file", Files.write(dir.resolve("f"), DATA).toFile());
			assertThat(objects.downloadAsBytes("bytes")).isEqualTo(DATA);
			assertThat(IOUtils.toByteArray(objects.downloadAsInputStream("file"))).isEqualTo(DATA);
			// Only the host is swapped: the expected URL keeps the proxy's http scheme and port
			// rather than the https of publicUrl, and ends in the bucket and object name.
			assertThat(objects.getPublicUrl("bytes")).isEqualTo(endpoint.replace("127.0.0.1", "files.example.com") + "/aws-a/bytes");

			// aws-b does not exist yet; with this flag on, the upload below is expected to create
			// it, which the listing then shows.
			objects.setCreateOnBucketNotFound(true);
			parameter.setContainerKey("aws-b");
			objects.uploadByInputStream("stream", new ByteArrayInputStream(DATA));
			assertThat(buckets.getContainers()).extracting(bucket -> bucket.getName()).contains("aws-a", "aws-b");

			// Both container keys are in effect for the copy and for the download and delete that
			// follow.
			parameter.setContainerKeys("aws-a", "aws-b");
			assertThat(objects.copy("bytes", "copied")).isEqualTo("copied");
			assertThat(objects.downloadAsBytes("copied")).isEqualTo(DATA);

			assertThat(acls.setBucketAcl("aws-a", com.amazonaws.services.s3.model.CannedAccessControlList.PublicRead)).isTrue();
			assertThat(acls.setBucketAclAll("aws-a", com.amazonaws.services.s3.model.CannedAccessControlList.Private)).isTrue();
			assertThat(acls.setObjectAcl("aws-a", "bytes", com.amazonaws.services.s3.model.CannedAccessControlList.PublicRead)).isTrue();
			assertThat(acls.printObjectAcl("aws-a", "bytes")).contains("READ");
			assertThat(acls.printBucketAcl("aws-a")).contains("READ");
			// A bucket holding more objects than one listing page (1000): every page gets the ACL.
			assertThat(buckets.createBucket("aws-many")).isTrue();
			// Writes 1001 objects, k0000 to k1000; %04d padding keeps name order equal to number
			// order, so k1000 sorts last and falls on the second page.
			for (int i = 0; i <= 1000; i++) {
				// Goes straight through the SDK client held by the ACL manager, with no ACL given.
				acls.getAuthorize().putObject("aws-many", String.format("k%04d", i), "x");
			}
			assertThat(acls.setBucketAclAll("aws-many", com.amazonaws.services.s3.model.CannedAccessControlList.PublicRead)).isTrue();
			assertThat(acls.printObjectAcl("aws-many", "k1000")).contains("READ");

			assertThat(objects.delete("copied")).isTrue();
			// Checked through the SDK client, apart from the object manager.
			assertThat(acls.getAuthorize().doesObjectExist("aws-b", "copied")).isFalse();
		}
	}

	@Test
	void ibmManagers(@TempDir Path dir) throws Exception {
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
			context.registerBean(IBMBucketManager.class);
			// apiKey and serviceInstanceId carry the proxy's identity and credential.
			context.registerBean(IBMAuthenticationS3.class, bean -> bean.getPropertyValues().add("apiKey", IDENTITY)
					.add("serviceInstanceId", CREDENTIAL).add("endpointUrl", endpoint).add("region", "us-east-1"));
			context.registerBean(IBMAclManager.class);
			context.registerBean(IBMUrlHandler.class, bean -> bean.getPropertyValues().add("privateUrl", endpoint).add("publicUrl", "https://files.example.com"));
			context.registerBean(DefaultObjectParameter.class);
			context.registerBean(IBMObjectManagerS3.class);
			context.refresh();
			IBMBucketManager buckets = context.getBean(IBMBucketManager.class);
			IBMAclManager acls = context.getBean(IBMAclManager.class);
			IBMObjectManagerS3 objects = context.getBean(IBMObjectManagerS3.class);
			DefaultObjectParameter parameter = context.getBean(DefaultObjectParameter.class);

			assertThat(context.getBean(IBMAuthenticationS3.class).isAuthorized()).isTrue();
			assertThat(buckets.createBucket("ibm-a", com.ibm.cloud.objectstorage.services.s3.model.CannedAccessControlList.PublicRead)).isTrue();
			assertThat(buckets.existBucket("ibm-a")).isTrue();

			parameter.setContainerKey("ibm-a");
			assertThat(objects.uploadByBytes("bytes", DATA)).isEqualTo("bytes");
			objects.setGrantBucketAcl(false);
			objects.uploadByFile("file", Files.write(dir.resolve("f"), DATA).toFile());
			assertThat(objects.downloadAsBytes("bytes")).isEqualTo(DATA);
			assertThat(IOUtils.toByteArray(objects.downloadAsInputStream("file"))).isEqualTo(DATA);
			// Same host swap as in the AWS case, keeping the proxy's scheme and port.
			assertThat(objects.getPublicUrl("bytes")).isEqualTo(endpoint.replace("127.0.0.1", "files.example.com") + "/ibm-a/bytes");

			objects.setCreateOnBucketNotFound(true);
			// ibm-b is created by this upload, as createOnBucketNotFound is now on.
			parameter.setContainerKey("ibm-b");
			objects.uploadByInputStream("stream", new ByteArrayInputStream(DATA));
			assertThat(buckets.getContainers()).extracting(bucket -> bucket.getName()).contains("ibm-a", "ibm-b");

			parameter.setContainerKeys("ibm-a", "ibm-b");
			assertThat(objects.copy("bytes", "copied")).isEqualTo("copied");
			assertThat(objects.downloadAsBytes("copied")).isEqualTo(DATA);

			assertThat(acls.setBucketAcl("ibm-a", com.ibm.cloud.objectstorage.services.s3.model.CannedAccessControlList.PublicRead)).isTrue();
			assertThat(acls.setBucketAclAll("ibm-a", com.ibm.cloud.objectstorage.services.s3.model.CannedAccessControlList.Private)).isTrue();
			assertThat(acls.setObjectAcl("ibm-a", "bytes", com.ibm.cloud.objectstorage.services.s3.model.CannedAccessControlList.PublicRead)).isTrue();
			assertThat(acls.printObjectAcl("ibm-a", "bytes")).contains("READ");
			assertThat(acls.printBucketAcl("ibm-a")).contains("READ");
			// A bucket holding more objects than one listing page (1000): every page gets the ACL.
			assertThat(buckets.createBucket("ibm-many")).isTrue();
			// Again 1001 objects, so the last key k1000 lands past the first 1000-object page.
			for (int i = 0; i <= 1000; i++) {
				acls.getAuthorize().putObject("ibm-many", String.format("k%04d", i), "x");
			}
			assertThat(acls.setBucketAclAll("ibm-many", com.ibm.cloud.objectstorage.services.s3.model.CannedAccessControlList.PublicRead)).isTrue();
			assertThat(acls.printObjectAcl("ibm-many", "k1000")).contains("READ");

			assertThat(objects.delete("copied")).isTrue();
			assertThat(acls.getAuthorize().doesObjectExist("ibm-b", "copied")).isFalse();
		}
	}
}
