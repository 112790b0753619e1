/*
 * Checks the settings and download-log endpoints on both controller sets, the REST one and the
 * ".do" one. Each parameterized test runs once per set through path(), against one shared context
 * and database. Ordinary users read the client settings, which come from the settings file
 * together with the system properties set in the base class. The admin loads and saves the stored
 * settings and reads the download log. The admin endpoints refuse ordinary users, and they refuse
 * the admin too when the request comes from an address outside the allow list.
 */
package velmetec.upload.web;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.security.test.web.servlet.setup.SecurityMockMvcConfigurers.springSecurity;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import velmetec.WebJobTestSupport;

/**
 * Client settings, the admin's load and save of the stored settings, and the download
 * log, on both controller sets; the admin guard refuses others.
 */
class UploadConfigurationJobsTest extends WebJobTestSupport {

	@Autowired
	WebApplicationContext context;

	Map<String, Object> json(byte[] body) throws Exception {
		return JSON.readValue(body, Map.class);
	}

	@ParameterizedTest
	@ValueSource(strings = { REST, DO })
	void clientSettingsComeFromTheSettingsFile(String base) throws Exception {
		// maxFileSize reads "100KB" because the base class's system property overrides the
		// settings file. The other values come from the file unchanged.
		Map<String, Object> config = json(client("user").form(path(base, "upload/config", "config.do"), Map.of()).body());
		assertThat(config).containsEntry("maxFileSize", "100KB").containsEntry("maxTotalFileSize", "100MB")
				.containsEntry("extension", "jpg,gif,png,tif,bmp,zip,txt,xls,doc,ppt,xlsx,docx,pptx,rtf,hwp,pdf");
	}

	@ParameterizedTest
	@ValueSource(strings = { REST, DO })
	void adminSavesAndLoadsBothConfigurations(String base) throws Exception {
		Client admin = client("admin");
		String load = path(base, "upload/config/load", "loadConfiguration.do");
		Map<String, Object> loaded = json(admin.form(load, Map.of()).body());
		assertThat(loaded).containsKeys("scUploadConfig", "renlanorUploadConfig");

		// Each controller set saves a different size, so a run cannot pass by reading the value
		// that the other run left in the shared database.
		String size = base.equals(REST) ? "5MB" : "6MB";
		Map<String, Object> changed = Map.of(
				"scUploadConfig", Map.of("maxFileSize", size, "extension", "png,txt"),
				"renlanorUploadConfig", Map.of("maxFileSize", size, "extension", "png"));
		assertThat(admin.ajax(path(base, "save/upload/config", "saveConfiguration.do"), changed).statusCode()).isEqualTo(200);

		Map<String, Map<String, Object>> reloaded = (Map) json(admin.form(load, Map.of()).body());
		assertThat(reloaded.get("scUploadConfig")).containsEntry("maxFileSize", size).containsEntry("extension", "png,txt");
		// parametrizedPaths was not part of the saved map, yet it still reads "yyyy/MM/dd" after
		// reloading.
		assertThat(reloaded.get("renlanorUploadConfig")).containsEntry("maxFileSize", size).containsEntry("extension", "png")
				.containsEntry("parametrizedPaths", "yyyy/MM/dd");
	}

	@ParameterizedTest
	@ValueSource(strings = { REST, DO })
	void adminEndpointsRefuseOrdinaryUsers(String base) throws Exception {
		Client user = client("user");
		// Each admin endpoint answers 403 to a signed-in user who is not the admin.
		assertThat(user.form(path(base, "upload/config/load", "loadConfiguration.do"), Map.of()).statusCode()).isEqualTo(403);
		assertThat(user.ajax(path(base, "save/upload/config", "saveConfiguration.do"), Map.of("scUploadConfig", Map.of())).statusCode()).isEqualTo(403);
		assertThat(user.ajax(path(base, "download/load-log", "loadDownloadLog.do"), Map.of()).statusCode()).isEqualTo(403);
	}

	@Test
	void adminEndpointsRefuseAddressesOutsideTheAllowList() throws Exception {
		// MockMvc with springSecurity runs the real filter chain, where the remote address can be
		// set by hand. With it set, even correct admin credentials get 403, while the real HTTP
		// clients in the other tests connect from 127.0.0.1.
		MockMvcBuilders.webAppContextSetup(context).apply(springSecurity()).build()
				.perform(post(REST + "upload/config/load").with(httpBasic("admin", "admin")).with(request -> {
					request.setRemoteAddr("192.0.2.10");
					return request;
				}).contentType(MediaType.APPLICATION_JSON))
				.andExpect(status().isForbidden());
	}

	@ParameterizedTest
	@ValueSource(strings = { REST, DO })
	void downloadsAreLoggedForTheAdmin(String base) throws Exception {
		Client admin = client("admin");
		// The group name includes the base, so the two parameterized runs list only their own
		// uploads.
		String group = "log-" + base;
		for (String name : new String[] { "a.png", "c.txt" }) {
			admin.upload(path(base, "save/uploads", "upload.do"), group, name, TEXT);
		}
		Map<Object, Object> ids = new HashMap<>();
		admin.list(base, group).forEach(item -> ids.put(item.get("name"), item.get("id")));
		Object png = ids.get("a.png");
		Object txt = ids.get("c.txt");
		String menu = "M001";
		admin.form(path(base, "download", "download.do"), Map.of("id", png, "name", "b.png", "menu_code", menu));
		// This download gives no name, so it is logged under the stored name alone.
		admin.form(path(base, "download", "download.do"), Map.of("id", txt, "menu_code", menu));
		// The zip is asked for here as an ajax JSON post, whereas the other test classes send it
		// as a form post.
		admin.ajax(path(base, "download/zip", "downloadZip.do"), Map.of("id", List.of(png, txt), "name", "all.zip", "menu_code", menu));

		String loadLog = path(base, "download/load-log", "loadDownloadLog.do");
		List<Map<String, Object>> log = JSON.readValue(admin.ajax(loadLog, Map.of()).body(), List.class);
		// The log is newest first, so the four rows from this run lead the list, and rows from
		// earlier runs come after them.
		List<Map<String, Object>> mine = log.subList(0, 4);
		// Newest first; the single download with another name shows both names, the plain one
		// its stored name, the zip each file with the zip's name.
		assertThat(mine).extracting(row -> row.get("origAthfNm")).containsExactlyInAnyOrder("a.png(all.zip)", "c.txt(all.zip)", "c.txt", "a.png(b.png)");
		// Index 3 is the oldest of the four rows, which is the first download, made under the name
		// "b.png".
		assertThat(mine.get(3)).containsEntry("origAthfNm", "a.png(b.png)");
		// athfSize is the byte count of TEXT, "hello upload\n", which is 13.
		assertThat(mine.get(0)).containsEntry("usrNm", "Administrator").containsEntry("menuNm", "Documents")
				.containsEntry("reqrIp", "127.0.0.1").containsEntry("athfSize", TEXT.length);

		// A from-date of tomorrow returns no rows, while a to-date of today returns every row, so
		// the to-date takes in the whole of that day.
		assertThat(JSON.readValue(admin.ajax(loadLog, Map.of("fromCreateDate", LocalDate.now().plusDays(1).toString())).body(), List.class)).isEmpty();
		assertThat(JSON.readValue(admin.ajax(loadLog, Map.of("toCreateDate", LocalDate.now().toString())).body(), List.class)).hasSameSizeAs(log);
	}
}
