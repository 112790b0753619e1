package renlanor.upload.persist;

import java.util.List;
import java.util.Map;

/**
 * Stores the upload settings (one row per kind) and the download log.
 */
public interface UploadConfigPersist {

	Map<String, Object> loadRenlaNorUploadConfiguration(String renlanorUploadId);

	void createRenlaNorUploadConfiguration(Map param);

	void saveRenlaNorUploadConfiguration(Map param);

	Map<String, Object> loadSCUploadConfiguration(String uploadId);

	void createSCUploadConfiguration(Map param);

	void saveSCUploadConfiguration(Map param);

	List<Map<String, Object>> loadDownloadLog(Map param);

	void downloadLog(Map param);
}
