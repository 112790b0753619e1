/*
 * Runs the program with MyBatis mapper persisters in place of the defaults, on its own H2
 * database. It sets a bean scheme through a system property before the context starts and clears
 * that property after all tests in the class. The first test runs a full cycle over HTTP: upload,
 * list, download, download as zip, read the download log, delete, then save and reload the
 * settings. The second builds an OBS persister straight from the bean factory, then creates,
 * reads, updates and removes one item, checking that its object-storage fields survive the round
 * trip.
 */
package velmetec.upload.persist;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

import renlanor.upload.core.persist.FilePersister;
import renlanor.upload.core.persist.OBSMybatisFilePersister;
import renlanor.upload.persist.UploadConfigPersist;
import renlanor.upload.spring.web.multipart.OBSMultipartFileItem;

import velmetec.WebJobTestSupport;
import velmetec.upload.persist.mybatis.core.UploadConfigMapperPersist;
import velmetec.upload.persist.mybatis.core.UploadMapperPersist;

/**
 * The program on the MyBatis persisters, and the OBS persister's own statements.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"spring.datasource.url=jdbc:h2:mem:mybatis;DB_CLOSE_DELAY=-1", "renlanor.upload.config-persist=mybatis" })
class MybatisPersistersTest extends WebJobTestSupport {

	static {
		// Set in the static block so the scheme is chosen before the Spring context for this class
		// starts.
		System.setProperty("renlanor.upload.bean.scheme", "velmetec.spring.beans.scheme.upload.MybatisUploadBeanScheme");
	}

	@AfterAll
	static void restoreScheme() {
		// Cleared once the class is done, so later test classes that start a new context get the
		// default scheme again.
		System.clearProperty("renlanor.upload.bean.scheme");
	}

	@Autowired
	FilePersister filePersister;

	@Autowired
	UploadConfigPersist uploadConfigPersist;

	@Autowired
	AutowireCapableBeanFactory beanFactory;

	@Test
	void programRunsOnMybatisPersisters() throws Exception {
		// Confirms the scheme and the "mybatis" config-persist property put the mapper persisters
		// in place, rather than the default ones.
		assertThat(filePersister).isInstanceOf(UploadMapperPersist.class);
		assertThat(uploadConfigPersist).isInstanceOf(UploadConfigMapperPersist.class);

		Client admin = client("admin");
		admin.upload(REST + "save/uploads", "mb", "a.png", TEXT);
		admin.upload(REST + "save/uploads", "mb", "c.txt", TEXT);
		List<Map<String, Object>> items = admin.list(REST, "mb");
		assertThat(items).extracting(item -> item.get("name")).containsExactly("a.png", "c.txt");
		// Downloading under the other name "b.png" is logged as "a.png(b.png)". A zip download
		// logs each file followed by the zip's name.
		HttpResponse<byte[]> download = admin.form(REST + "download", Map.of("id", items.get(0).get("id"), "name", "b.png", "menu_code", "M001"));
		assertThat(download.body()).isEqualTo(TEXT);
		admin.form(REST + "download/zip", Map.of("id", List.of(items.get(0).get("id"), items.get(1).get("id")), "name", "all.zip", "menu_code", "M001"));
		List<Map<String, Object>> log = JSON.readValue(admin.ajax(REST + "download/load-log", Map.of()).body(), List.class);
		assertThat(log).extracting(row -> row.get("origAthfNm")).containsExactlyInAnyOrder("a.png(b.png)", "a.png(all.zip)", "c.txt(all.zip)");
		// The log reply holds the user's display name and the menu's display name, not the raw
		// codes that were sent.
		assertThat(log.get(2)).containsEntry("usrNm", "Administrator").containsEntry("menuNm", "Documents");

		admin.ajax(REST + "delete/uploads", Map.of("id", List.of(items.get(1).get("id"))));
		assertThat(admin.list(REST, "mb")).extracting(item -> item.get("name")).containsExactly("a.png");

		assertThat(admin.ajax(REST + "save/upload/config", Map.of("scUploadConfig", Map.of("maxFileSize", "3MB"),
				"renlanorUploadConfig", Map.of("extension", "txt"))).statusCode()).isEqualTo(200);
		Map<String, Map<String, Object>> loaded = JSON.readValue(admin.form(REST + "upload/config/load", Map.of()).body(), Map.class);
		assertThat(loaded.get("scUploadConfig")).containsEntry("maxFileSize", "3MB");
		assertThat(loaded.get("renlanorUploadConfig")).containsEntry("extension", "txt");
	}

	@Test
	void obsPersisterKeepsTheObjectStorageFields() {
		// The persister is used outside any HTTP request, so an authenticated user is put in the
		// security context. The finally block clears it so it cannot carry over into other tests
		// on this thread.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("user", "user"));
		try {
			// createBean builds and autowires a new persister each time, outside the beans that
			// the context already holds.
			OBSMybatisFilePersister persister = beanFactory.createBean(OBSMybatisFilePersister.class);
			OBSMultipartFileItem item = new OBSMultipartFileItem();
			item.setId("obs-1");
			item.setGroupId("obs");
			item.setName("o.png");
			item.setReference("2026/12/17/obs-1");
			item.setSize(3);
			item.setPublicUrl("http://objects.test/c1/obs-1");
			item.setRepresent("Y");
			item.setImgord(2);
			item.setContainer("c1");
			persister.create(item);

			// Reading back without contents still returns the OBS item type, along with its URL,
			// order and container.
			OBSMultipartFileItem found = (OBSMultipartFileItem) persister.findItemWithoutContents("obs-1");
			assertThat(found.getPublicUrl()).isEqualTo("http://objects.test/c1/obs-1");
			assertThat(found.getImgord()).isEqualTo(2);
			assertThat(found.getContainer()).isEqualTo("c1");

			item.setRepresent("N");
			item.setName("p.png");
			persister.update(item);
			// After the update, the group holds a single item, whose represent flag has changed
			// from "Y" to "N".
			assertThat(persister.findList("obs").getItems()).extracting(i -> ((OBSMultipartFileItem) i).getRepresent()).containsExactly("N");

			persister.remove("obs-1");
			assertThat(persister.findList("obs").getItems()).isEmpty();
		} finally {
			SecurityContextHolder.clearContext();
		}
	}
}
