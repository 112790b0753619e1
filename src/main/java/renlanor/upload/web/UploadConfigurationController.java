/*
 * Serves HTTP endpoints for reading and saving the two upload configuration records and for
 * querying the download log. Every endpoint delegates to UploadConfigurationService.
 * loadConfiguration.do and saveConfiguration.do exchange one map under the same two keys, so a
 * client can load it, edit it and post it back. Three endpoints carry an @PreAuthorize
 * admin-and-IP expression; config.do carries none.
 */
package renlanor.upload.web;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

import renlanor.upload.core.config.SCUploadConfiguration;

@RequestMapping("**/upload/**/")
@Controller
public class UploadConfigurationController {

	@Inject
	UploadConfigurationService uploadConfigurationService;

	public UploadConfigurationController()
	{
	}

	/**
	 * Returns the SC configuration object the service holds in memory, not the stored row that
	 * loadConfiguration.do reads and deserializes.
	 */
	@RequestMapping("config.do")
	@ResponseBody
	public SCUploadConfiguration getScUploadConfiguration()
	{
		return uploadConfigurationService.getScUploadConfiguration();
	}

	@RequestMapping("loadConfiguration.do")
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@ResponseBody
	public Map<String, Object> loadClientConfiguration() throws JsonParseException, JsonMappingException, IOException
	{
		// The keys scUploadConfig and renlanorUploadConfig are exactly the ones saveConfiguration
		// reads from the posted body.
		Map<String, Object> configuration = Maps.newHashMap();

		configuration.put("scUploadConfig", uploadConfigurationService.loadSCUploadConfiguration());
		configuration.put("renlanorUploadConfig", uploadConfigurationService.loadRenlaNorUploadConfiguration());
		return configuration;
	}

	/**
	 * Expects a JSON body with the scUploadConfig and renlanorUploadConfig entries and answers 200
	 * with no body.
	 */
	@RequestMapping("saveConfiguration.do")
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@ResponseStatus(HttpStatus.OK) // 200
	public void saveConfiguration(@RequestBody Map<String, Object> params) throws JsonProcessingException
	{
		uploadConfigurationService.saveConfiguration(params);
	}

	/**
	 * The filter map from the request body goes unchanged to the service, which passes it on to
	 * persistence.
	 */
	@RequestMapping("loadDownloadLog.do")
	@PreAuthorize("isRoleAdmin() and isAllowIp()")
	@ResponseBody
	public List<Map<String, Object>> loadDownloadLog(@RequestBody Map<String, Object> param)
	{
		return uploadConfigurationService.loadDownloadLog(param);
	}
}
