/*
 * Runs ObjectStorageFileStoreProxy and ObjectManagerSwift against JOSS's mock Swift account, and
 * AuthenticationSwift against a small local HTTP server that answers basic sign-in. The store test
 * wires a DefaultAccountStrategy and a date-folder location by hand; the manager test builds
 * ObjectManagerSwift in Spring with the authentication and a DefaultObjectParameter registered as
 * ready instances, so the container key set on the parameter chooses the container for each call.
 */
package renlanor.upload.core.store.swift;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import com.sun.net.httpserver.HttpServer;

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
 * The Swift store and object manager on JOSS's mock Swift account.
 */
class SwiftObjectStorageTest {

	static final byte[] DATA = "swift object".getBytes(StandardCharsets.UTF_8);

	static AccountConfig mockConfig() {
		AccountConfig config = new AccountConfig();
		// With mock on, JOSS serves the account without any server.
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

		// Before init the strategy has no authorised account, so writes fail.
		assertThatThrownBy(() -> store.write("never", DATA)).hasMessage("Unauthorized Account");

		strategy.init();
		// The container must exist before the first write.
		strategy.getContainer().create();
		// Expected folder prefix from the current year and month, with a trailing slash, matching
		// the two date paths.
		String prefix = new SimpleDateFormat("yyyy/MM/").format(new Date());
		String fromStream = store.write("s1", new ByteArrayInputStream(DATA));
		assertThat(fromStream).isEqualTo(prefix + "s1");
		assertThat(store.write("b1", DATA)).isEqualTo(prefix + "b1");
		File file = Files.write(dir.resolve("f.txt"), DATA).toFile();
		// A write from a File is expected to keep the given name, with no date folders.
		assertThat(store.write("plain-key", file)).isEqualTo("plain-key");

		assertThat(IOUtils.toByteArray(store.getInputStream(fromStream))).isEqualTo(DATA);
		assertThat(store.getBytes(prefix + "b1")).isEqualTo(DATA);
		assertThat(store.getBytes("plain-key")).isEqualTo(DATA);

		assertThat(store.delete(fromStream)).isTrue();
		// Absence checked on the container directly, not through the store.
		assertThat(strategy.getContainer().getObject(fromStream).exists()).isFalse();
	}

	@Test
	void objectManagerThroughInjectedAuthenticationAndParameter(@TempDir Path dir) throws Exception {
		AuthenticationSwift authentication = new AuthenticationSwift();
		authentication.setAccountConfig(mockConfig());
		// Created outside Spring, so its init runs by hand; registerSingleton below calls no init
		// callbacks.
		authentication.afterPropertiesSet();
		Account account = authentication.getAuthorize();
		// Only public is made public; the URL checks below rely on the difference.
		account.getContainer("public").create().makePublic();
		account.getContainer("private").create();
		DefaultObjectParameter parameter = new DefaultObjectParameter();

		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
			context.getBeanFactory().registerSingleton("authentication", authentication);
			context.getBeanFactory().registerSingleton("parameter", parameter);
			context.register(ObjectManagerSwift.class);
			context.refresh();
			ObjectManagerSwift manager = context.getBean(ObjectManagerSwift.class);

			// No container key is set on the parameter yet.
			assertThatThrownBy(() -> manager.uploadByBytes("x", DATA)).hasMessage("You have not entered any container(bucket) information.");

			parameter.setContainerKey("public");
			assertThat(manager.uploadByBytes("bytes", DATA)).isEqualTo("bytes");
			assertThat(manager.uploadByInputStream("stream", new ByteArrayInputStream(DATA))).isEqualTo("stream");
			assertThat(manager.uploadByFile("file", Files.write(dir.resolve("f.txt"), DATA).toFile())).isEqualTo("file");
			assertThat(manager.downloadAsBytes("file")).isEqualTo(DATA);
			assertThat(IOUtils.toByteArray(manager.downloadAsInputStream("stream"))).isEqualTo(DATA);

			assertThat(manager.getPublicUrl("bytes")).isEqualTo(account.getContainer("public").getObject("bytes").getPublicURL());
			// An object in a non-public container gets its private URL; bytes was never uploaded
			// there, so only the URL form is compared.
			assertThat(manager.getPublicUrl("private", "bytes")).isEqualTo(account.getContainer("private").getObject("bytes").getPrivateURL());

			// delete uses the parameter's container, still public.
			assertThat(manager.delete("bytes")).isTrue();
			assertThat(account.getContainer("public").getObject("bytes").exists()).isFalse();
		}
	}

	@Test
	void authenticationSignsInWithConfiguredCredentials() throws Exception {
		// A local endpoint answering Swift's basic sign-in (a token for the right key pair) and its account.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/auth/v1.0", exchange -> {
			// Only this exact user and key pass; the token and storage URL are sent either way,
			// with status 200 or 401.
			boolean known = "tester".equals(exchange.getRequestHeaders().getFirst("X-Auth-User"))
					&& "testing".equals(exchange.getRequestHeaders().getFirst("X-Auth-Key"));
			exchange.getResponseHeaders().add("X-Auth-Token", "token");
			// The storage URL points back at this same server, so account calls land on the
			// context below.
			exchange.getResponseHeaders().add("X-Storage-Url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/AUTH_test");
			exchange.sendResponseHeaders(known ? 200 : 401, -1);
			exchange.close();
		});
		server.createContext("/v1/AUTH_test", exchange -> {
			// Any account request gets 204 with no body.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
			context.registerBean(AuthenticationSwift.class, bean -> bean.getPropertyValues().add("username", "tester").add("password", "testing")
					.add("authUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/auth/v1.0").add("authenticationMethod", "BASIC"));
			context.refresh();
			AuthenticationSwift authentication = context.getBean(AuthenticationSwift.class);
			// Sign-in already happened during refresh.
			assertThat(authentication.isAuthorized()).isTrue();
			// The account's host comes from the X-Storage-Url header the handler sent.
			assertThat(authentication.getAuthorize().getOriginalHost()).endsWith("/v1/AUTH_test");
		} finally {
			// Stops at once, with no wait for open exchanges.
			server.stop(0);
		}
	}
}
