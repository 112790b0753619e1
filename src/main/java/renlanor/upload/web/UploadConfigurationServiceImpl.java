/*
 * Keeps the SC and RenlaNor upload configurations as JSON text in storage, one row per record.
 * Each row is keyed by a fixed id under UploadConst.SYS_ATTR_ID, with the JSON under sysAttrDat.
 * Loading deserializes that text. When no row exists, loading writes a default: a new
 * RenlaNorUploadConfiguration, or the injected SC configuration. saveConfiguration converts the
 * posted entries into the two classes, fills blank RenlaNor fields with defaults, creates any
 * missing row and then saves. The scUploadConfiguration field is shared state: it starts as the
 * injected bean and is replaced by createSCUploadConfiguration.
 */
package renlanor.upload.web;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import renlanor.upload.core.config.SCUploadConfiguration;
import renlanor.upload.core.config.RenlaNorUploadConfiguration;
import renlanor.upload.persist.UploadConfigPersist;

import velmetec.upload.persist.jpa.core.domain.entity.constant.UploadConst;

@Service
public class UploadConfigurationServiceImpl implements UploadConfigurationService {

	@Autowired
	UploadConfigPersist uploadConfigPersist;

	/**
	 * Unknown properties do not fail deserialization, so stored or posted JSON with fields the
	 * class lacks still loads, and those fields are dropped.
	 */
	private ObjectMapper objectMapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private static final String NAMESPACE = "upload.";
	/**
	 * These two ids are the row keys; each record type has exactly one row, shared by the load,
	 * create and save paths.
	 */
	private static final String STATEFUL_SCUPLOAD_ID = "sc-upload";
	private static final String STATEFUL_RENLANOR_UPLOAD_ID = "renlanor-upload";

	/**
	 * Injected starting value, returned by getScUploadConfiguration and used as the default stored
	 * on the first SC load.
	 */
	@Inject
	private SCUploadConfiguration scUploadConfiguration;

	public UploadConfigurationServiceImpl()
	{
	}

	public void setScUploadConfiguration(SCUploadConfiguration scUploadConfiguration)
	{
		this.scUploadConfiguration = scUploadConfiguration;
	}

	public SCUploadConfiguration getScUploadConfiguration()
	{
		return this.scUploadConfiguration;
	}

	@Override
	public RenlaNorUploadConfiguration loadRenlaNorUploadConfiguration() throws JsonParseException, JsonMappingException, IOException
	{
		// A null result means no row is stored under this id yet.
		Map<String, Object> clientConfig = uploadConfigPersist.loadRenlaNorUploadConfiguration(STATEFUL_RENLANOR_UPLOAD_ID);

		if (clientConfig != null)
		{
			// sysAttrDat holds the JSON text; a parse or mapping failure propagates as the
			// declared exceptions.
			return objectMapper.readValue((String) clientConfig.get("sysAttrDat"), RenlaNorUploadConfiguration.class);
		}
		// A tenant's first load stores the defaults, so that the save path finds its row.
		RenlaNorUploadConfiguration renlaNorUploadConfiguration = new RenlaNorUploadConfiguration();
		createRenlaNorUploadConfiguration(renlaNorUploadConfiguration);
		return renlaNorUploadConfiguration;
	}

	@Override
	public void createRenlaNorUploadConfiguration(RenlaNorUploadConfiguration renlaNorUploadConfiguration) throws JsonProcessingException
	{
		// Builds the same id-and-JSON map as saveRenlaNorUploadConfiguration; only the persistence
		// call differs.
		Map<String, String> param = Maps.newHashMap();
		param.put(UploadConst.SYS_ATTR_ID, STATEFUL_RENLANOR_UPLOAD_ID);
		param.put("sysAttrDat", objectMapper.writeValueAsString(renlaNorUploadConfiguration));

		uploadConfigPersist.createRenlaNorUploadConfiguration(param);
	}

	@Override
	public void saveRenlaNorUploadConfiguration(RenlaNorUploadConfiguration renlaNorUploadConfiguration) throws JsonProcessingException
	{
		Map<String, String> param = Maps.newHashMap();
		param.put(UploadConst.SYS_ATTR_ID, STATEFUL_RENLANOR_UPLOAD_ID);
		param.put("sysAttrDat", objectMapper.writeValueAsString(renlaNorUploadConfiguration));

		uploadConfigPersist.saveRenlaNorUploadConfiguration(param);
	}

	@Override
	public SCUploadConfiguration loadSCUploadConfiguration() throws JsonParseException, JsonMappingException, IOException
	{
		Map<String, Object> clientConfig = uploadConfigPersist.loadSCUploadConfiguration(STATEFUL_SCUPLOAD_ID);

		if (clientConfig != null)
		{
			// Returns a new object read from storage and leaves the in-memory
			// scUploadConfiguration field unchanged.
			return objectMapper.readValue((String) clientConfig.get("sysAttrDat"), SCUploadConfiguration.class);
		}
		// A tenant's first load stores the client settings built from the settings file.
		createSCUploadConfiguration(scUploadConfiguration);
		// Returns the in-memory object just stored, so later changes to it through the setter also
		// change what this call gave out.
		return scUploadConfiguration;
	}

	@Override
	public void createSCUploadConfiguration(SCUploadConfiguration scUploadConfiguration) throws JsonProcessingException
	{
		// Replaces the in-memory value as well, so config.do then returns what was just stored.
		setScUploadConfiguration(scUploadConfiguration);

		Map<String, String> param = Maps.newHashMap();
		param.put(UploadConst.SYS_ATTR_ID, STATEFUL_SCUPLOAD_ID);
		param.put("sysAttrDat", objectMapper.writeValueAsString(scUploadConfiguration));

		uploadConfigPersist.createSCUploadConfiguration(param);
	}

	@Override
	public void saveSCUploadConfiguration(SCUploadConfiguration scUploadConfiguration) throws JsonProcessingException
	{
		// Writes storage only; the in-memory field keeps its earlier value after this call.
		Map<String, String> param = Maps.newHashMap();
		param.put(UploadConst.SYS_ATTR_ID, STATEFUL_SCUPLOAD_ID);
		param.put("sysAttrDat", objectMapper.writeValueAsString(scUploadConfiguration));

		uploadConfigPersist.saveSCUploadConfiguration(param);
	}

	@Override
	public void saveConfiguration(Map<String, Object> params) throws JsonProcessingException
	{
		// convertValue maps the nested JSON object straight to the class without a text round
		// trip.
		SCUploadConfiguration scUploadConfig = objectMapper.convertValue(params.get("scUploadConfig"), SCUploadConfiguration.class);

		Map<String, String> param = Maps.newHashMap();
		param.put(UploadConst.SYS_ATTR_ID, STATEFUL_SCUPLOAD_ID);
		// Serialized before the existence check, so the same param map serves both create and
		// save.
		param.put("sysAttrDat", objectMapper.writeValueAsString(scUploadConfig));

		// The save paths expect the rows; a tenant's first save creates them.
		if(uploadConfigPersist.loadSCUploadConfiguration(STATEFUL_SCUPLOAD_ID) == null)
			uploadConfigPersist.createSCUploadConfiguration(param);
		// Runs even right after a create, writing the same JSON again.
		uploadConfigPersist.saveSCUploadConfiguration(param);

		RenlaNorUploadConfiguration renlanorUploadConfig = objectMapper.convertValue(params.get("renlanorUploadConfig"), RenlaNorUploadConfiguration.class);
		// A missing root location takes the default of a fresh instance.
		if(renlanorUploadConfig.getRootLocation() == null)
			renlanorUploadConfig.setRootLocation(new RenlaNorUploadConfiguration().getRootLocation());
		// isEmpty covers both null and "", so a posted "" for parametrizedPaths also falls back to
		// the default.
		if(StringUtils.isEmpty(renlanorUploadConfig.getParametrizedPaths()))
			renlanorUploadConfig.setParametrizedPaths(new RenlaNorUploadConfiguration().getParametrizedPaths());

		// A fresh map, so the SC entries are not carried into the RenlaNor write.
		param = Maps.newHashMap();
		param.put(UploadConst.SYS_ATTR_ID, STATEFUL_RENLANOR_UPLOAD_ID);
		param.put("sysAttrDat", objectMapper.writeValueAsString(renlanorUploadConfig));

		if(uploadConfigPersist.loadRenlaNorUploadConfiguration(STATEFUL_RENLANOR_UPLOAD_ID) == null)
			uploadConfigPersist.createRenlaNorUploadConfiguration(param);
		uploadConfigPersist.saveRenlaNorUploadConfiguration(param);
	}

	@Override
	public List<Map<String, Object>> loadDownloadLog(Map<String, Object> param)
	{
		// Passes the filter map to persistence unchanged.
		return uploadConfigPersist.loadDownloadLog(param);
	}

	@Override
	public void uploadLog(Map<String, Object> log)
	{
	}

	@Override
	public void downloadLog(Map<String, Object> log)
	{
		uploadConfigPersist.downloadLog(log);

	}

	@Override
	public void downloadZipLog(Map<String, Object> log, List<String> ids)
	{
		// The caller's log map is reused and changed: ATT_CD is overwritten for each id, so after
		// the loop it holds the last id. An empty list records nothing; a null list throws
		// NullPointerException.
		for(String id : ids)
		{
			log.put(UploadConst.ATT_CD, id);
			downloadLog(log);
		}
	}

	@Override
	public void deleteLog(Map<String, Object> log, List<String> ids)
	{
	}
}
