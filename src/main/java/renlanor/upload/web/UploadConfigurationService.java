/*
 * Declares the operations the web layer needs on two configuration records and on the download
 * log. Load methods return a record read from storage. Create and save methods take a record,
 * serialize it and write it. saveConfiguration takes both records at once as a map with one entry
 * per record. The getter and setter work on an SC configuration kept in memory, apart from
 * storage.
 */
package renlanor.upload.web;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import renlanor.upload.core.config.SCUploadConfiguration;
import renlanor.upload.core.config.RenlaNorUploadConfiguration;

public interface UploadConfigurationService {

	/**
	 * Gives the in-memory SC configuration, which can differ from the stored one.
	 */
	public SCUploadConfiguration getScUploadConfiguration();

	public void setScUploadConfiguration(SCUploadConfiguration scUploadConfiguration);

	/**
	 * Returns the stored record or, when none exists, a newly stored default.
	 */
	public RenlaNorUploadConfiguration loadRenlaNorUploadConfiguration() throws JsonParseException, JsonMappingException, IOException;

	/**
	 * Writes a record that has no stored row yet; saveRenlaNorUploadConfiguration writes over an
	 * existing one.
	 */
	public void createRenlaNorUploadConfiguration(RenlaNorUploadConfiguration renlaNorUploadConfiguration) throws JsonProcessingException;

	public void saveRenlaNorUploadConfiguration(RenlaNorUploadConfiguration renlaNorUploadConfiguration) throws JsonProcessingException;

	public SCUploadConfiguration loadSCUploadConfiguration() throws JsonParseException, JsonMappingException, IOException;

	public void createSCUploadConfiguration(SCUploadConfiguration scUploadConfiguration) throws JsonProcessingException;

	public void saveSCUploadConfiguration(SCUploadConfiguration scUploadConfiguration) throws JsonProcessingException;

	/**
	 * The param map is passed as a filter; the result is one map per log row.
	 */
	public List<Map<String, Object>> loadDownloadLog(Map<String, Object> param);

	public void uploadLog(Map<String, Object> log);

	public void downloadLog(Map<String, Object> log);

	/**
	 * Records one download entry for each id in ids.
	 */
	public void downloadZipLog(Map<String, Object> log, List<String> ids);

	public void deleteLog(Map<String, Object> log, List<String> ids);

	/**
	 * params holds the scUploadConfig and renlanorUploadConfig entries, each a JSON object of that
	 * record's fields.
	 */
	public void saveConfiguration(Map<String, Object> params) throws JsonProcessingException;
}
