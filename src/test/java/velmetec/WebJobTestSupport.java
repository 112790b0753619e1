/*
 * Base class for tests that start the whole program on a random port with an in-memory H2 database
 * and call it over real HTTP. A static block sets the upload path and size limit as system
 * properties before any Spring context starts. Each Client keeps its own cookie store and sends
 * HTTP Basic credentials on every request. The helpers build multipart, form and JSON ajax posts.
 * path() maps one logical call onto either of the two controller sets, the REST one and the ".do"
 * one.
 */
package velmetec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;

/**
 * Runs the program on a free port over an in-memory database and talks to it as a browser would:
 * one cookie session per client, HTTP Basic sign-in.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"spring.datasource.url=jdbc:h2:mem:upload;DB_CLOSE_DELAY=-1" })
public abstract class WebJobTestSupport {

	static {
		// This runs when the class is loaded, before any context starts, so the settings are in
		// place when Spring resolves them. "100KB" is the maxFileSize that the configuration test
		// later reads back.
		System.setProperty("renlanor.upload.path", "target/test-files");
		System.setProperty("renlanor.upload.max-file-size", "100KB");
	}

	protected static final String REST = "/any/renlanor-upload/";
	protected static final String DO = "/any/upload/";
	protected static final ObjectMapper JSON = new ObjectMapper();
	protected static final byte[] TEXT = "hello upload\n".getBytes(StandardCharsets.UTF_8);

	/** The entries of a zip by name. */
	protected static Map<String, byte[]> unzip(byte[] zip) throws IOException {
		// Maps each entry name to its bytes; if a name appears twice, the later entry wins.
		Map<String, byte[]> entries = new HashMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				entries.put(entry.getName(), in.readAllBytes());
			}
		}
		return entries;
	}

	@LocalServerPort
	int port;

	protected Client client(String user) {
		return new Client(user);
	}

	/**
	 * Upload, list, download and the other calls under one controller set's paths.
	 */
	protected static String path(String base, String rest, String dotDo) {
		// For example, path(REST, "uploads", "list.do") gives "/any/renlanor-upload/uploads",
		// while any other base gives "/any/upload/list.do".
		return base.equals(REST) ? REST + rest : DO + dotDo;
	}

	protected class Client {
		/**
		 * Each client gets its own CookieManager, so the session cookie from one call is sent on
		 * the next, and state kept in the session lasts across one client's calls.
		 */
		private final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		private final String authorization;

		Client(String user) {
			// The password is always the same as the user name, so client("admin") signs in as
			// admin with the password "admin".
			authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + user).getBytes(StandardCharsets.UTF_8));
		}

		HttpRequest.Builder request(String path) {
			return HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).header("Authorization", authorization);
		}

		public HttpResponse<byte[]> send(HttpRequest.Builder request) throws IOException, InterruptedException {
			return http.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
		}

		public HttpResponse<byte[]> upload(String path, String groupId, String fileName, byte[] contents) throws Exception {
			// nanoTime gives each body its own boundary, which must not appear inside the file
			// bytes.
			String boundary = "----upload" + System.nanoTime();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The groupId field comes before the file part, and the raw contents are written
			// between the part header and the closing boundary.
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"groupId\"\r\n\r\n" + groupId + "\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(contents);
			body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			return send(request(path).header("Content-Type", "multipart/form-data; boundary=" + boundary)
					.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())));
		}

		/** A form post; a value that is a list repeats its name. */
		public HttpResponse<byte[]> form(String path, Map<String, ?> params) throws Exception {
			// A List value is written once per element, so {"id": [1, 2]} becomes "id=1&id=2".
			// Only the values are URL-encoded, not the keys, and the order of the pairs follows
			// the map's iteration order.
			String body = params.entrySet().stream().flatMap(e -> (e.getValue() instanceof List ? ((List<?>) e.getValue()).stream() : java.util.stream.Stream.of(e.getValue()))
					.map(v -> e.getKey() + "=" + URLEncoder.encode(String.valueOf(v), StandardCharsets.UTF_8))).collect(Collectors.joining("&"));
			return send(request(path).header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body)));
		}

		/** An ajax post with a JSON body. */
		public HttpResponse<byte[]> ajax(String path, Object body) throws Exception {
			// The body is the object written as JSON by Jackson, and the X-Requested-With header
			// marks the request as an ajax call.
			return send(request(path).header("Content-Type", "application/json").header("X-Requested-With", "XMLHttpRequest")
					.POST(HttpRequest.BodyPublishers.ofByteArray(JSON.writeValueAsBytes(body))));
		}

		public List<Map<String, Object>> list(String base, String groupId) throws Exception {
			// Posts the groupId to the list endpoint of the chosen controller set and reads the
			// reply as a JSON array of maps.
			return JSON.readValue(form(path(base, "uploads", "list.do"), Map.of("groupId", groupId)).body(), new TypeReference<List<Map<String, Object>>>() {});
		}
	}
}
