/*
 * Writes one download-log entry after each single-file or zip download that returns normally from
 * either controller set. Both advices start from the map that createLog builds: a new log id, the
 * intercepted class and method, the menu code request parameter and the client address. Each then
 * adds its file data and hands the map to the configuration service. When the controller throws,
 * no entry is written, because AfterReturning advice does not run then.
 */
package renlanor.upload.core.aop;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.http.ResponseEntity;

import renlanor.upload.core.config.RenlaNorUploadConfiguration;
import renlanor.upload.web.UploadConfigurationService;

import velmetec.upload.persist.jpa.core.domain.entity.constant.UploadConst;
import velmetec.upload.spring.util.UploadUtil;

/**
 * Logs the single and zip downloads of both controller sets while logging is enabled. The file
 * ids are the decrypted first argument; the name is the one the response was sent under.
 */
@Aspect
public class UploadLoggingAdvisor {

	@Inject
	private RenlaNorUploadConfiguration renlaNorUploadConfiguration;

	@Inject
	private UploadConfigurationService uploadConfigurationService;

	/**
	 * Matches the download method of both controllers by name and any parameter list, and binds
	 * the controller's return value as response.
	 */
	@AfterReturning(pointcut = "execution(* velmetec.upload.web.UploadRestController.download(..))"
			+ " || execution(* renlanor.upload.web.UploadController.download(..))", returning = "response")
	public void downloadLog(JoinPoint joinPoint, ResponseEntity<?> response) throws Exception {
		// The flag is read on every call, not once at startup.
		if (renlaNorUploadConfiguration.isLoggingEnabled()) {
			Map<String, Object> log = createLog(joinPoint);
			log.put(UploadConst.ATT_CD, joinPoint.getArgs()[0]);
			log.put(UploadConst.ATT_NM, fileName(response));
			uploadConfigurationService.downloadLog(log);
		}
	}

	@AfterReturning(pointcut = "execution(* velmetec.upload.web.UploadRestController.downloadZip(..))"
			+ " || execution(* renlanor.upload.web.UploadController.downloadZip(..))", returning = "response")
	public void downloadZipLog(JoinPoint joinPoint, ResponseEntity<?> response) throws Exception {
		if (renlaNorUploadConfiguration.isLoggingEnabled()) {
			Map<String, Object> log = createLog(joinPoint);
			log.put(UploadConst.ZIP_NM, fileName(response));
			// The first argument is cast to a list of ids and passed alongside the map rather than
			// inside it; any other argument type fails with a ClassCastException here.
			uploadConfigurationService.downloadZipLog(log, (List<String>) joinPoint.getArgs()[0]);
		}
	}

	private Map<String, Object> createLog(JoinPoint joinPoint) {
		Map<String, Object> log = new HashMap<String, Object>();
		// A random UUID per call, so two downloads of the same file never share a log id.
		log.put(UploadConst.LOG_ID, UUID.randomUUID().toString());
		log.put(UploadConst.CONTROLLER_CLASS, joinPoint.getSignature().getDeclaringTypeName());
		log.put(UploadConst.METHOD_NAME, joinPoint.getSignature().getName());
		log.put(UploadConst.MENU_CODE, UploadUtil.getParameter(UploadConst.MENU_CODE, String.class));
		// Needs a current web request on this thread; getRemoteAddr gives the direct peer, which
		// is a proxy's address when one sits in front.
		log.put(UploadConst.REMOTE_ADDRESS, UploadUtil.getWebRequest().getNativeRequest(HttpServletRequest.class).getRemoteAddr());
		return log;
	}

	private String fileName(ResponseEntity<?> response) throws Exception {
		// The response must carry a file-name header; it is URL-decoded as UTF-8, so
		// "report%20v2.pdf" is logged as "report v2.pdf".
		return URLDecoder.decode(response.getHeaders().getFirst("file-name"), "UTF-8");
	}
}
