/*
 * Drives the upload endpoints end to end, once for each base in REST and DO, signed in as "user".
 * Each test puts a fixed prefix plus the base into its group id, so no two runs share a group and
 * the exact-count checks on listings hold. uploadTwo is the shared setup: it posts a 300x200 PNG
 * and TEXT, then returns the listing keyed by file name, so later steps can take each file's
 * returned id. Downloads and zip entries are compared against a fresh png(300, 200), so that call
 * must give the same bytes each time.
 */
package velmetec.upload.web;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import velmetec.WebJobTestSupport;

/**
 * Upload, list, download, zip download, thumbnails and delete on both controller sets, through the
 * running program.
 */
class UploadJobsTest extends WebJobTestSupport {

	/**
	 * Encodes an all-black image of the given size as PNG. A new TYPE_INT_RGB image starts with
	 * every pixel zero, so the same size always gives the same pixels for the byte comparisons
	 * below.
	 */
	static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** Uploads a PNG and a text file into a new group and lists it. */
	Map<String, Map<String, Object>> uploadTwo(Client client, String base, String groupId) throws Exception {
		// Both uploads must answer 200 before the listing. Otherwise the lookups by name below
		// return null and the tests fail on a missing id instead of on the real cause.
		assertThat(client.upload(path(base, "save/uploads", "upload.do"), groupId, "a.png", png(300, 200)).statusCode()).isEqualTo(200);
		assertThat(client.upload(path(base, "save/uploads", "upload.do"), groupId, "t.txt", TEXT).statusCode()).isEqualTo(200);
		// Keyed by the listed name. A duplicate name would replace the earlier item, but the two
		// names uploaded here differ.
		Map<String, Map<String, Object>> byName = new HashMap<>();
		for (Map<String, Object> item : client.list(base, groupId)) {
			byName.put((String) item.get("name"), item);
		}
		return byName;
	}

	@ParameterizedTest
	@ValueSource(strings = { REST, DO })
	void uploadRefusesBadExtensionAndSize(String base) throws Exception {
		Client client = client("user");
		String upload = path(base, "save/uploads", "upload.do");
		// The .exe upload is refused on its extension alone, with the reason in the response body.
		HttpResponse<byte[]> exe = client.upload(upload, "upload-" + base, "bad.exe", TEXT);
		assertThat(exe.statusCode()).isNotEqualTo(200);
		assertThat(new String(exe.body(), StandardCharsets.UTF_8)).contains("Invalid File Extension : exe file extension is not allowed");
		// 150 * 1024 = 153600 bytes, which the message reports as 150 KB against the 100 KB
		// maximum.
		HttpResponse<byte[]> big = client.upload(upload, "upload-" + base, "big.txt", new byte[150 * 1024]);
		assertThat(big.statusCode()).isNotEqualTo(200);
		assertThat(new String(big.body(), StandardCharsets.UTF_8)).contains("Invalid file size : big.txt file size (150 KB) exceeds the configured maximum (100 KB)");
		// Neither refused file may be stored, so the group lists empty.
		assertThat(client.list(base, "upload-" + base)).isEmpty();
	}

	@ParameterizedTest
	@ValueSource(strings = { REST, DO })
	void listAsFormAndAjax(String base) throws Exception {
		Client client = client("user");
		Map<String, Map<String, Object>> items = uploadTwo(client, base, "list-" + base);
		assertThat(items.get("a.png")).containsEntry("extension", "png").containsEntry("mimeType", "image/png").containsEntry("groupId", "list-" + base);
		// size is compared with an int, so it matches only while the JSON number is read back as
		// an Integer of the same value.
		assertThat(items.get("t.txt")).containsEntry("size", TEXT.length).containsEntry("mimeType", "text/plain");
		// The ajax list call returns the same group as a JSON array. Exact matching works only
		// because this group holds just these two files.
		List<Map<String, Object>> ajax = JSON.readValue(client.ajax(path(base, "uploads", "list.do"), Map.of("groupId", "list-" + base)).body(), List.class);
		assertThat(ajax).extracting(item -> item.get("name")).containsExactlyInAnyOrder("a.png", "t.txt");
		// The ids go out encrypted: the stored id is not what the client sees.
		assertThat((String) items.get("t.txt").get("id")).doesNotEndWith("-file");
	}

	@ParameterizedTest
	@ValueSource(strings = { REST, DO })
	void downloadWithStoredOrGivenName(String base) throws Exception {
		Client client = client("user");
		Map<String, Map<String, Object>> items = uploadTwo(client, base, "download-" + base);
		String download = path(base, "download", "download.do");
		// With an id alone, the file is named after its stored name in both the plain filename and
		// the UTF-8 filename* parameters.
		HttpResponse<byte[]> stored = client.form(download, Map.of("id", items.get("t.txt").get("id")));
		assertThat(stored.body()).isEqualTo(TEXT);
		assertThat(stored.headers().firstValue("Content-Disposition")).hasValue("attachment; filename=\"t.txt\"; filename*=UTF-8''t.txt");
		// A given name is sent back percent-encoded in a file-name header, so "b c.png" becomes
		// "b%20c.png".
		HttpResponse<byte[]> named = client.ajax(download, Map.of("id", items.get("a.png").get("id"), "name", "b c.png"));
		assertThat(named.body()).isEqualTo(png(300, 200));
		assertThat(named.headers().firstValue("file-name")).hasValue("b%20c.png");
	}

	@ParameterizedTest
	@ValueSource(strings = { REST, DO })
	void zipHoldsEveryFile(String base) throws Exception {
		Client client = client("user");
		Map<String, Map<String, Object>> items = uploadTwo(client, base, "zip-" + base);
		// id takes a list here, and the zip's own name comes back in the file-name header.
		HttpResponse<byte[]> zip = client.form(path(base, "download/zip", "downloadZip.do"),
				Map.of("id", List.of(items.get("a.png").get("id"), items.get("t.txt").get("id")), "name", "all.zip"));
		assertThat(zip.headers().firstValue("file-name")).hasValue("all.zip");
		Map<String, byte[]> entries = unzip(zip.body());
		// Entries are named by the stored file names, one for each id.
		assertThat(entries).containsOnlyKeys("a.png", "t.txt");
		assertThat(entries.get("t.txt")).isEqualTo(TEXT);
		assertThat(entries.get("a.png")).isEqualTo(png(300, 200));
	}

	@ParameterizedTest
	@ValueSource(strings = { REST, DO })
	void thumbnailOfImageOnly(String base) throws Exception {
		Client client = client("user");
		Map<String, Map<String, Object>> items = uploadTwo(client, base, "thumbnail-" + base);
		String thumbnails = path(base, "thumbnails", "thumbnail.do");
		// 50x50 is requested, yet the checks below expect the decoded image to be 100 wide and at
		// most 100 high.
		Map<String, Object> image = JSON.readValue(client.ajax(thumbnails, Map.of("id", items.get("a.png").get("id"), "width", 50, "height", 50)).body(), Map.class);
		String thumbnail = (String) image.get("thumbnail");
		assertThat(thumbnail).startsWith("data:image/png;base64,");
		// The data-URL prefix is cut off before Base64 decoding, since the decoder takes only the
		// encoded part.
		BufferedImage read = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(thumbnail.substring("data:image/png;base64,".length()))));
		assertThat(read.getWidth()).isEqualTo(100);
		assertThat(read.getHeight()).isLessThanOrEqualTo(100);
		// Without width and height the thumbnail is at most 100 pixels wide.
		Map<String, Object> unsized = JSON.readValue(client.ajax(thumbnails, Map.of("id", items.get("a.png").get("id"))).body(), Map.class);
		assertThat(ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(((String) unsized.get("thumbnail")).substring("data:image/png;base64,".length())))).getWidth()).isEqualTo(100);
		Map<String, Object> text = JSON.readValue(client.ajax(thumbnails, Map.of("id", items.get("t.txt").get("id"), "width", 50, "height", 50)).body(), Map.class);
		// For a non-image file the answer holds request_error in place of thumbnail.
		assertThat(text).containsEntry("request_error", "request file is not image").doesNotContainKey("thumbnail");
	}

	@ParameterizedTest
	@ValueSource(strings = { REST, DO })
	void deletedFileIsGoneEverywhere(String base) throws Exception {
		Client client = client("user");
		Map<String, Map<String, Object>> items = uploadTwo(client, base, "delete-" + base);
		Object deleted = items.get("t.txt").get("id");
		// Delete takes a list of ids, here just the one for t.txt.
		assertThat(client.ajax(path(base, "delete/uploads", "delete.do"), Map.of("id", List.of(deleted))).statusCode()).isEqualTo(200);
		assertThat(client.list(base, "delete-" + base)).extracting(item -> item.get("name")).containsExactly("a.png");
		// Downloading the deleted id must fail.
		assertThat(client.form(path(base, "download", "download.do"), Map.of("id", deleted)).statusCode()).isNotEqualTo(200);
		// A zip request that includes the deleted id still succeeds. That entry is left out rather
		// than failing the whole zip.
		HttpResponse<byte[]> zip = client.form(path(base, "download/zip", "downloadZip.do"), Map.of("id", List.of(items.get("a.png").get("id"), deleted)));
		assertThat(unzip(zip.body())).containsOnlyKeys("a.png");
	}
}
