/*
 * Exposes upload configuration through POST endpoints matched under any path containing a
 * renlanor-upload segment, and passes every call on to UploadConfigurationService. Reading the
 * effective SC configuration is open to all callers. Loading both stored configurations, saving
 * configuration and reading the download log each require the isRoleAdmin() and isAllowIp()
 * security expressions to pass.
 */
package velmetec.upload.web;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

import renlanor.upload.core.config.SCUploadConfiguration;
import renlanor.upload.web.UploadConfigurationService;

/**
 * RenlaNor Upload 환경 설정 아작스 RestController 클래스
 *
 */

@RequestMapping(value = "**/renlanor-upload/**/")
@RestController
public class UploadConfigurationRestController {

    @Autowired
    private UploadConfigurationService uploadConfigurationService;

    /**
     * Returns the service's configuration object as-is; unlike the other endpoints it carries no
     * PreAuthorize check.
     */
    @PostMapping(value = "upload/config")
    public SCUploadConfiguration getScUploadConfiguration() {
    	
    	return uploadConfigurationService.getScUploadConfiguration();
    }
    
    @PostMapping(value = "upload/config/load")
    @PreAuthorize("isRoleAdmin() and isAllowIp()")
	public Map<String, Object> loadClientConfiguration() throws JsonParseException, JsonMappingException, IOException {
		// The two configurations are returned under fixed keys, scUploadConfig and
		// renlanorUploadConfig, which the client reads separately.
		Map<String, Object> configuration = Maps.newHashMap();

		configuration.put("scUploadConfig", uploadConfigurationService.loadSCUploadConfiguration());
		configuration.put("renlanorUploadConfig", uploadConfigurationService.loadRenlaNorUploadConfiguration());

		return configuration;
	}


	/**
	 * Replies 200 with an empty body; a JsonProcessingException from the service propagates
	 * instead.
	 */
	@PostMapping(value = "save/upload/config")
    @PreAuthorize("isRoleAdmin() and isAllowIp()")
	@ResponseStatus(HttpStatus.OK)
	public void saveConfiguration(@RequestBody Map<String, Object> params) throws JsonProcessingException {
		uploadConfigurationService.saveConfiguration(params);
	}



	/**
	 * The request body map is passed to the service unchanged, and the service's rows are returned
	 * as the reply.
	 */
	@PostMapping(value = "download/load-log")
    @PreAuthorize("isRoleAdmin() and isAllowIp()")
	public List<Map<String, Object>> loadDownloadLog(@RequestBody Map<String, Object> param) {

		return uploadConfigurationService.loadDownloadLog(param);
	}
}
