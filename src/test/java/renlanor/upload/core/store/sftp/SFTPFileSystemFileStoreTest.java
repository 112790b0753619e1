/*
 * Starts an Apache MINA SSHD server inside the JVM on a free loopback port, with password login
 * and an SFTP file system rooted at a temp folder, and drives SFTPFileSystemFileStore through
 * write, read, delete and a failed login. The store has /upload as root and year, month and day
 * folders, so each reference is the day path plus the name, and the stored file sits under
 * serverRoot/upload.
 */
package renlanor.upload.core.store.sftp;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.FileSystem;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.sftp.server.SftpSubsystem;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import renlanor.upload.core.store.DateFormatPath;

/**
 * The SFTP store against Apache MINA SSHD's SFTP server, started in this JVM on a free loopback port.
 */
class SFTPFileSystemFileStoreTest {

	@TempDir
	Path serverRoot;

	@Test
	void writeReadAndDeleteOnTheServer() throws Exception {
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost("127.0.0.1");
		server.setPort(0);
		// The host key file sits next to the served folder, not inside it, so it never shows in
		// the client's view.
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(serverRoot.resolveSibling(serverRoot.getFileName() + "-hostkey.ser")));
		// Only the user upload with password secret gets in.
		server.setPasswordAuthenticator((user, password, session) -> "upload".equals(user) && "secret".equals(password));
		// Users log in to /home, not to the server's root.
		server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory() {
			@Override
			public Command createSubsystem(ChannelSession channel) throws IOException {
				return new SftpSubsystem(channel, this) {
					@Override
					public void setFileSystem(FileSystem fileSystem) {
						super.setFileSystem(fileSystem);
						// Set after super so the file system is in place; each SFTP session then
						// starts in /home.
						defaultDir = fileSystem.getPath("/home");
					}
				};
			}
		}));
		// /home must exist, since it is the start directory.
		Files.createDirectories(serverRoot.resolve("home"));
		// Every user sees serverRoot as /, so the store's /upload is serverRoot/upload.
		server.setFileSystemFactory(new VirtualFileSystemFactory(serverRoot));
		server.start();
		try {
			SFTPParameterizedOptions options = new SFTPParameterizedOptions();
			options.setHostName("127.0.0.1");
			// After start the server reports the port it actually bound for port 0.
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
			// Reading leaves no downloaded temporary file behind.
			File[] tempFiles = FileUtils.getTempDirectory().listFiles((dir, name) -> name.startsWith(String.valueOf(reference.hashCode())));
			assertThat(store.getBytes(reference)).isEqualTo(one);
			assertThat(IOUtils.toByteArray(store.getInputStream(reference))).isEqualTo(one);
			assertThat(FileUtils.getTempDirectory().listFiles((dir, name) -> name.startsWith(String.valueOf(reference.hashCode())))).hasSameSizeAs(tempFiles);
			assertThat(store.getFile(reference)).hasBinaryContent(one);

			assertThat(store.write("f2", "second".getBytes(StandardCharsets.UTF_8))).isEqualTo(day + "/f2");
			assertThat(serverRoot.resolve("upload").resolve(day + "/f2")).hasContent("second");

			assertThat(store.delete(reference)).isTrue();
			assertThat(Files.exists(stored)).isFalse();
			// A deleted file gives FileNotFoundException, while the day folder, a directory, gives
			// IllegalStateException.
			assertThatThrownBy(() -> store.getBytes(reference)).isInstanceOf(FileNotFoundException.class);
			assertThatThrownBy(() -> store.getBytes(day)).isInstanceOf(IllegalStateException.class);

			// The changed password must apply to the next write, which fails with a message
			// containing Auth.
			options.setPassword("wrong");
			assertThatThrownBy(() -> store.write("f3", one)).isInstanceOf(IllegalStateException.class).hasMessageContaining("Auth");
		} finally {
			// Stops the server even when an assertion fails.
			server.stop();
		}
	}
}
