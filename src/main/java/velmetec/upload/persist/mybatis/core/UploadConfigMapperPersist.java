/*
 * MyBatis-backed store for upload configuration and download logs, active only when
 * renlanor.upload.config-persist is "mybatis". Each method forwards to the mapped statement named
 * "upload." plus the method name, through the shared SqlSession. Each public call runs in a Spring
 * transaction. Two kinds of upload configuration each get load, create and save, and the log side
 * reads and appends entries.
 */
package velmetec.upload.persist.mybatis.core;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import renlanor.upload.persist.UploadConfigPersist;

/**
 * 
 * Mybatis Upload Configuration and Download Log Persister
 *
 */
@Component("uploadConfigMapperPersist")
@ConditionalOnProperty(name = "renlanor.upload.config-persist", havingValue = "mybatis")
@Transactional
public class UploadConfigMapperPersist implements UploadConfigPersist {

	@Autowired
	SqlSession sqlSession;
	
	/**
	 * Statement ids are built from this prefix, so it must match the mapper namespace.
	 */
	private static final String NAMESPACE = "upload.";
	/**
	 * Fixed ids passed as the parameter of the two load statements.
	 */
	private static final String STATEFUL_SCUPLOAD_ID = "sc-upload";
	private static final String STATEFUL_RENLANOR_UPLOAD_ID = "renlanor-upload";

	@Override
	public Map<String, Object> loadRenlaNorUploadConfiguration(String renlanorUploadId) {
		// selectOne yields null when no row matches and throws when more than one does.
		return sqlSession.selectOne(NAMESPACE + "loadRenlaNorUploadConfiguration", STATEFUL_RENLANOR_UPLOAD_ID);
	}

	@Override
	public void createRenlaNorUploadConfiguration(Map param){
		// The caller's map is handed over as the statement parameter, so its keys must match the
		// mapper's placeholders.
		sqlSession.insert(NAMESPACE + "createRenlaNorUploadConfiguration", param);
	}

	@Override
	public void saveRenlaNorUploadConfiguration(Map param){
		sqlSession.update(NAMESPACE + "saveRenlaNorUploadConfiguration", param);
	}

	@Override
	public Map<String, Object> loadSCUploadConfiguration(String uploadId) {
		return sqlSession.selectOne(NAMESPACE + "loadSCUploadConfiguration", STATEFUL_SCUPLOAD_ID);
	}

	@Override
	public void createSCUploadConfiguration(Map param){
		sqlSession.insert(NAMESPACE + "createSCUploadConfiguration", param);
	}

	@Override
	public void saveSCUploadConfiguration(Map param){
		sqlSession.update(NAMESPACE + "saveSCUploadConfiguration", param);
	}

	@Override
	public List<Map<String, Object>> loadDownloadLog(Map param) {
		// Returns an empty list, not null, when no log rows match.
		return sqlSession.selectList(NAMESPACE + "loadDownloadLog", param);
	}

	@Override
	public void downloadLog(Map param) {
		// Appends one log entry built from the caller's map.
		sqlSession.insert(NAMESPACE + "downloadLog", param);
	}
	
}
