package renlanor.upload.core.store.sftp;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import renlanor.upload.core.store.DateFormatPath;

/**
 * L2 against Apache MINA SSHD's SFTP server, started in this JVM on a free loopback port.
 */
class SFTPFileSystemFileStoreTest {

	@TempDir
	Path serverRoot;

	@Test
	void writeReadAndDeleteOnTheServer() throws Exception {
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		server.setPort(0);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(serverRoot.resolveSibling(serverRoot.getFileName() + "-hostkey.ser")));
		server.setPasswordAuthenticator((user, password, session) -> "upload".equals(user) && "secret".equals(password));
		server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		server.setFileSystemFactory(new VirtualFileSystemFactory(serverRoot));
		server.start();
		try {
			SFTPParameterizedOptions options = new SFTPParameterizedOptions();
			options.setHostName("127.0.0.1");
			options.setHostPort(server.getPort());
			options.setUserName("upload");
			options.setPassword("secret");
			options.setRootLocation("/upload");
			options.setParametrizedPaths(Arrays.asList(new DateFormatPath("yyyy"), new DateFormatPath("MM"), new DateFormatPath("dd")));
			SFTPFileSystemFileStore store = new SFTPFileSystemFileStore();
			store.setOptions(options);

			byte[] one = "first file".getBytes(StandardCharsets.UTF_8);
			String day = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
			String reference = store.write("f1", one);
			assertThat(reference).isEqualTo(day + "/f1");
			Path stored = serverRoot.resolve("upload").resolve(reference);
			assertThat(stored).hasBinaryContent(one);
			assertThat(store.getBytes(reference)).isEqualTo(one);
			assertThat(store.getFile(reference)).hasBinaryContent(one);

			assertThat(store.write("f2", "second".getBytes(StandardCharsets.UTF_8))).isEqualTo(day + "/f2");
			assertThat(serverRoot.resolve("upload").resolve(day + "/f2")).hasContent("second");

			assertThat(store.delete(reference)).isTrue();
			assertThat(Files.exists(stored)).isFalse();
		} finally {
			server.stop();
		}
	}
}
