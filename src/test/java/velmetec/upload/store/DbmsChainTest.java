/*
 * Runs the program with SimpleDBMSChainHandler as the only store chain, so upload contents are
 * kept in the database rather than on disk. It sets the scheme and a disk path of its own before
 * the context starts, and resets both afterwards. The test uploads a 100 KB random file and a PNG.
 * It then downloads the file on its own and both files as a zip, and asks for a thumbnail. Finally
 * it checks that the disk folder was never created.
 */
package velmetec.upload.store;

import static org.assertj.core.api.Assertions.assertThat;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

import renlanor.upload.core.store.SimpleDBMSChainHandler;

import velmetec.WebJobTestSupport;
import velmetec.spring.beans.scheme.upload.DefaultUploadBeanScheme;

/**
 * With SimpleDBMSChainHandler as the chain, file contents live in ATHF_ORIG_DAT.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"spring.datasource.url=jdbc:h2:mem:dbms;DB_CLOSE_DELAY=-1" })
class DbmsChainTest extends WebJobTestSupport {

	// A separate folder, so its absence at the end shows nothing was written to disk.
	static final String DISK_PATH = "target/test-files-dbms";

	static {
		// Both properties must be set before the context starts, since the scheme and the path are
		// read when it starts.
		System.setProperty("renlanor.upload.bean.scheme", DbmsScheme.class.getName());
		System.setProperty("renlanor.upload.path", DISK_PATH);
	}

	@AfterAll
	static void restoreSettings() {
		System.clearProperty("renlanor.upload.bean.scheme");
		// The path is put back to the value the base class sets rather than cleared, because the
		// base class's static block runs only once per JVM and would not set it again.
		System.setProperty("renlanor.upload.path", "target/test-files");
	}

	/** The default scheme with the database handler as its only chain. */
	public static class DbmsScheme extends DefaultUploadBeanScheme {
		/**
		 * autowireBean lets the handler receive its dependencies, such as the database access,
		 * even though the scheme creates it itself.
		 */
		@Override
		public List getFileServiceChains() {
			return Arrays.asList(autowireBean(new SimpleDBMSChainHandler()));
		}
	}

	@Test
	void contentsRoundTripThroughTheDatabase() throws Exception {
		// 100 × 1024 = 102400 random bytes, matching the 100KB limit. The fixed seed 7 makes the
		// bytes the same on every run.
		byte[] data = new byte[100 * 1024];
		new Random(7).nextBytes(data);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 120 by 60 image, so there is a real picture to scale into a thumbnail.
		ImageIO.write(new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB), "png", png);

		Client client = client("user");
		client.upload(REST + "save/uploads", "db", "data.pdf", data);
		client.upload(REST + "save/uploads", "db", "p.png", png.toByteArray());
		Map<Object, Object> ids = new HashMap<>();
		client.list(REST, "db").forEach(item -> ids.put(item.get("name"), item.get("id")));

		assertThat(client.form(REST + "download", Map.of("id", ids.get("data.pdf"))).body()).isEqualTo(data);
		byte[] zip = client.form(REST + "download/zip", Map.of("id", List.of(ids.get("data.pdf"), ids.get("p.png")))).body();
		Map<String, byte[]> entries = unzip(zip);
		assertThat(entries.get("data.pdf")).isEqualTo(data);
		assertThat(entries.get("p.png")).isEqualTo(png.toByteArray());

		// A 30 by 30 thumbnail is asked for the 120 by 60 image, and the test expects the result
		// to be 60 pixels wide.
		Map<String, Object> thumbnail = JSON.readValue(client.ajax(DO + "thumbnail.do", Map.of("id", ids.get("p.png"), "width", 30, "height", 30)).body(), Map.class);
		// The reply is a data URL, so the "data:image/png;base64," prefix is cut off before the
		// rest is Base64-decoded and read as an image.
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(((String) thumbnail.get("thumbnail")).substring("data:image/png;base64,".length()))));
		assertThat(image.getWidth()).isEqualTo(60);

		assertThat(new File(DISK_PATH)).doesNotExist();
	}
}
