package renlanor.upload.core.store.swift;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.javaswift.joss.client.factory.AccountConfig;
import org.javaswift.joss.model.Account;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import renlanor.upload.core.store.DateFormatPath;
import renlanor.upload.core.store.object.authentication.swift.AuthenticationSwift;
import renlanor.upload.core.store.object.manager.DefaultObjectParameter;
import renlanor.upload.core.store.object.manager.swift.ObjectManagerSwift;
import renlanor.upload.core.store.swift.account.DefaultAccountStrategy;

/**
 * L3 and L4 on JOSS's mock Swift account.
 */
class SwiftObjectStorageTest {

	static final byte[] DATA = "swift object".getBytes(StandardCharsets.UTF_8);

	static AccountConfig mockConfig() {
		AccountConfig config = new AccountConfig();
		config.setMock(true);
		return config;
	}

	@Test
	void fileStoreProxyWritesReadsAndDeletes(@TempDir Path dir) throws Exception {
		ObjectStorageFileStoreProxy store = new ObjectStorageFileStoreProxy();
		DefaultAccountStrategy strategy = new DefaultAccountStrategy();
		strategy.setAccountConfig(mockConfig());
		strategy.setContainerKey("files");
		store.setAccountStrategy(strategy);
		DefaultObjectStoreLocation location = new DefaultObjectStoreLocation();
		location.setParametrizedPaths(Arrays.asList(new DateFormatPath("yyyy"), new DateFormatPath("MM")));
		store.setLocation(location);

		assertThatThrownBy(() -> store.write("never", DATA)).hasMessage("Unauthorized Account");

		strategy.init();
		strategy.getContainer().create();
		String prefix = new SimpleDateFormat("yyyy" + File.separator + "MM" + File.separator).format(new Date());
		String fromStream = store.write("s1", new ByteArrayInputStream(DATA));
		assertThat(fromStream).isEqualTo(prefix + "s1");
		assertThat(store.write("b1", DATA)).isEqualTo(prefix + "b1");
		File file = Files.write(dir.resolve("f.txt"), DATA).toFile();
		assertThat(store.write("plain-key", file)).isEqualTo("plain-key");

		assertThat(IOUtils.toByteArray(store.getInputStream(fromStream))).isEqualTo(DATA);
		assertThat(store.getBytes(prefix + "b1")).isEqualTo(DATA);
		assertThat(store.getBytes("plain-key")).isEqualTo(DATA);

		assertThat(store.delete(fromStream)).isTrue();
		assertThat(strategy.getContainer().getObject(fromStream).exists()).isFalse();
	}

	@Test
	void objectManagerThroughInjectedAuthenticationAndParameter(@TempDir Path dir) throws Exception {
		AuthenticationSwift authentication = new AuthenticationSwift();
		authentication.setAccountConfig(mockConfig());
		authentication.afterPropertiesSet();
		Account account = authentication.getAuthorize();
		account.getContainer("public").create().makePublic();
		account.getContainer("private").create();
		DefaultObjectParameter parameter = new DefaultObjectParameter();

		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
			context.getBeanFactory().registerSingleton("authentication", authentication);
			context.getBeanFactory().registerSingleton("parameter", parameter);
			context.register(ObjectManagerSwift.class);
			context.refresh();
			ObjectManagerSwift manager = context.getBean(ObjectManagerSwift.class);

			assertThatThrownBy(() -> manager.uploadByBytes("x", DATA)).hasMessage("You have not entered any container(bucket) information.");

			parameter.setContainerKey("public");
			assertThat(manager.uploadByBytes("bytes", DATA)).isEqualTo("bytes");
			assertThat(manager.uploadByInputStream("stream", new ByteArrayInputStream(DATA))).isEqualTo("stream");
			assertThat(manager.uploadByFile("file", Files.write(dir.resolve("f.txt"), DATA).toFile())).isEqualTo("file");
			assertThat(manager.downloadAsBytes("file")).isEqualTo(DATA);
			assertThat(IOUtils.toByteArray(manager.downloadAsInputStream("stream"))).isEqualTo(DATA);

			assertThat(manager.getPublicUrl("bytes")).isEqualTo(account.getContainer("public").getObject("bytes").getPublicURL());
			assertThat(manager.getPublicUrl("private", "bytes")).isEqualTo(account.getContainer("private").getObject("bytes").getPrivateURL());

			assertThat(manager.delete("bytes")).isTrue();
			assertThat(account.getContainer("public").getObject("bytes").exists()).isFalse();
		}
	}
}
