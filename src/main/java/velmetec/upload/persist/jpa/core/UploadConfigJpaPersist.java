/*
 * Persists upload configuration and attachment download logs through JPA for the session tenant.
 * Configuration rows are SystemAttributeEntity records keyed by tenant plus id and passed in and
 * out as maps, and the SC variants reuse the same methods. Download-log reads join log, user and
 * menu rows with Querydsl and return maps newest first, while downloadLog builds a log row from
 * request values, the stored attachment and the current auth. Every lookup takes its tenant from
 * getSessionTenant(), so calls need a session tenant in place.
 */
package velmetec.upload.persist.jpa.core;

import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import renlanor.log.web.ILogAuth;
import renlanor.upload.persist.UploadConfigPersist;

import velmetec.log.persist.jpa.core.domain.dto.AttachmentDownloadLogDto;
import velmetec.log.persist.jpa.core.domain.entity.AttachmentDownloadLog;
import velmetec.log.persist.jpa.core.domain.entity.QAttachmentDownloadLog;
import velmetec.log.persist.jpa.spring.repository.AttachmentDownloadLogRepository;
import velmetec.spring.jpa.persist.RenlanorPersist;
import velmetec.spring.persist.jpa.core.domain.entity.QMenuEntity;
import velmetec.spring.persist.jpa.core.domain.entity.QUserEntity;
import velmetec.spring.persist.jpa.core.domain.entity.SystemAttributeEntity;
import velmetec.spring.persist.jpa.core.domain.entity.key.SystemAttributeEntity_PK;
import velmetec.spring.persist.jpa.spring.repository.SystemAttributeRepository;
import velmetec.upload.persist.jpa.core.domain.entity.Attachment;
import velmetec.upload.persist.jpa.core.domain.entity.constant.UploadConst;
import velmetec.upload.persist.jpa.core.domain.entity.key.Attachment_PK;
import velmetec.upload.persist.jpa.spring.repository.AttachmentRepository;

@Transactional
@Repository("uploadConfig-jpaPersist")
@ConditionalOnProperty(name = "renlanor.upload.config-persist", havingValue = "jpa", matchIfMissing = true)
@DependsOn({"entityManagerFactory", "jpaQueryFactory"})
public class UploadConfigJpaPersist
	extends RenlanorPersist
	implements UploadConfigPersist {
	
	//----------------------------------------------------------------------------------
	// Autowired
	//----------------------------------------------------------------------------------
	@Autowired @Qualifier("jpaQueryFactory")
	protected JPAQueryFactory queryFactory;

	
	@Autowired
	SystemAttributeRepository systemAttributeRepository;
	
	@Autowired
	AttachmentDownloadLogRepository attachmentDownloadLogRepository;

	@Autowired
	AttachmentRepository attachmentRepository;

	// Provides the user class and company written into each download log.
	@Inject
	private ILogAuth auth;
	
	
	//----------------------------------------------------------------------------------
	// implements UploadConfigPersist
	//----------------------------------------------------------------------------------
	@Override
	public Map<String, Object> loadRenlaNorUploadConfiguration(String renlanorUploadId) {
		// The key pairs the session tenant with the given id, so a row with the same id under
		// another tenant is never read.
		SystemAttributeEntity_PK id = new SystemAttributeEntity_PK(getSessionTenant(), renlanorUploadId);
		// A missing row is passed to convertEntityToMap as null rather than raising an error.
		return convertEntityToMap(systemAttributeRepository.findById(id).orElse(null));
	}

	@Override
	public void createRenlaNorUploadConfiguration(Map param) {
		// Converts the whole map into a SystemAttributeEntity and saves it without first checking
		// for an existing row.
		systemAttributeRepository.save(convertMapToEntity(param, SystemAttributeEntity.class));
	}

	@Override
	public void saveRenlaNorUploadConfiguration(Map param) {
		// The id is read from the map under UploadConst.SYS_ATTR_ID and must be a String, or the
		// cast fails.
		SystemAttributeEntity_PK id = new SystemAttributeEntity_PK(getSessionTenant(), (String) param.get(UploadConst.SYS_ATTR_ID));
		// getById returns a lazy reference, so a missing row shows up as EntityNotFoundException
		// only when update first touches it.
		SystemAttributeEntity stateful = systemAttributeRepository.getById(id);
		stateful.update(param);
		
		systemAttributeRepository.save(stateful);
	}

	//----------------------------------------------------------------------------------
	// implements UploadConfigPersist (SC)
	//----------------------------------------------------------------------------------
	@Override
	public Map<String, Object> loadSCUploadConfiguration(String uploadId) {
		// SC configuration uses the same tenant-scoped SystemAttributeEntity storage as the
		// general configuration.
		return loadRenlaNorUploadConfiguration(uploadId);
	}

	@Override
	public void createSCUploadConfiguration(Map param) {
		createRenlaNorUploadConfiguration(param);
	}

	@Override
	public void saveSCUploadConfiguration(Map param) {
		SystemAttributeEntity_PK id = new SystemAttributeEntity_PK(getSessionTenant(), (String) param.get(UploadConst.SYS_ATTR_ID));
		// Unlike the general save, a missing row is caught here with findById and raised as
		// EntityNotFoundException before anything is changed.
		SystemAttributeEntity stateful = systemAttributeRepository.findById(id)
				.orElseThrow(() -> new EntityNotFoundException());
		stateful.update(param);
		
		// The delegate reads the row again by the same key, applies the same map and saves it.
		saveRenlaNorUploadConfiguration(param);
		
	}

	
	
	//--------------------------------------------------------------------------------------------
	// +(Querydsl) 첨부파일 다운로드 로그 조회
	//--------------------------------------------------------------------------------------------
	@Override
	public List<Map<String, Object>> loadDownloadLog(Map param) {
		// The where clause limits rows to the session tenant and passes param's fromCreateDate and
		// toCreateDate to the inherited date helpers on reqDttm. Inner joins keep only logs whose
		// user exists and whose menu has a row for the current locale string, such as ko_KR. Logs
		// lacking either row are left out.
		return queryFactory
			.select(Projections.fields(
						AttachmentDownloadLogDto.class,
						QAttachmentDownloadLog.attachmentDownloadLog.athfNm,
						QAttachmentDownloadLog.attachmentDownloadLog.reqDttm,
						QAttachmentDownloadLog.attachmentDownloadLog.menuCd,
						QMenuEntity.menuEntity.menuNm,
						QAttachmentDownloadLog.attachmentDownloadLog.origAthfNm,
						QAttachmentDownloadLog.attachmentDownloadLog.usrId,
						QUserEntity.userEntity.usrNm,
						QAttachmentDownloadLog.attachmentDownloadLog.usrTypCcd,
						QAttachmentDownloadLog.attachmentDownloadLog.reqrIp,
						QAttachmentDownloadLog.attachmentDownloadLog.athfSize
			))
			.from(QAttachmentDownloadLog.attachmentDownloadLog)
			.join(QUserEntity.userEntity)
				.on(QUserEntity.userEntity.tenId.eq(QAttachmentDownloadLog.attachmentDownloadLog.tenId)
					.and(QUserEntity.userEntity.usrId.eq(QAttachmentDownloadLog.attachmentDownloadLog.usrId))
				)
			.join(QMenuEntity.menuEntity)
				.on(QMenuEntity.menuEntity.tenId.eq(QAttachmentDownloadLog.attachmentDownloadLog.tenId)
					.and(QMenuEntity.menuEntity.menuCd.eq(QAttachmentDownloadLog.attachmentDownloadLog.menuCd)
					.and(QMenuEntity.menuEntity.langCcd.eq(LocaleContextHolder.getLocale().toString())))
				)
			.where(alwaysTrue()
					, QAttachmentDownloadLog.attachmentDownloadLog.tenId.eq(getSessionTenant())
					, ifExistDateAfter(QAttachmentDownloadLog.attachmentDownloadLog.reqDttm, param.get("fromCreateDate"))
					, ifExistDateBefore(QAttachmentDownloadLog.attachmentDownloadLog.reqDttm, param.get("toCreateDate"))
					)
			.orderBy(QAttachmentDownloadLog.attachmentDownloadLog.reqDttm.desc())			
			.fetch()
			.stream()
			.map(
					dto -> {
						// Each projected DTO becomes a map. reqDttm is then put back from the
						// DTO's getter, so the map carries that exact value whatever the
						// conversion did with it.
						Map<String, Object> convertedMap = convertEntityToMap(dto);
						convertedMap.put("reqDttm", dto.getReqDttm());
						return convertedMap;
					})
			.collect(Collectors.toList());
	}
	
	@Override
	public void downloadLog(Map param) {
		// Every parameter is read as a String; a non-String value under any of these keys fails
		// the cast.
		String pZipNm = (String) param.get(UploadConst.ZIP_NM);
		String pAttCd = (String) param.get(UploadConst.ATT_CD);
		String pAttNm = (String) param.get(UploadConst.ATT_NM);
		String pLogId = (String) param.get(UploadConst.LOG_ID);
		String pControllerClass = (String) param.get(UploadConst.CONTROLLER_CLASS);
		String pMethodName = (String) param.get(UploadConst.METHOD_NAME);
		String pMenuCode = (String) param.get(UploadConst.MENU_CODE);
		String pRemoteAddress = (String) param.get(UploadConst.REMOTE_ADDRESS);
		
        // The attachment must exist for the session tenant, or EntityNotFoundException is thrown.
        // Unlike the file lookups, this one does not skip rows in status D.
        Attachment attachmentEntity = attachmentRepository.findById(new Attachment_PK(getSessionTenant(), pAttCd))
        		.orElseThrow(() -> new EntityNotFoundException());
        
        // The logged name defaults to the stored original file name.
        String fileNamePattern = attachmentEntity.getAthfOrigNm();
        
        if (pZipNm != null) { // 전체 다운로드 로그
        	// For a whole-set download the zip name is appended, so a.pdf downloaded in all.zip
        	// logs as a.pdf(all.zip).
        	fileNamePattern =  attachmentEntity.getAthfOrigNm() + "(" + pZipNm + ")";
        } else { // 단일 다운로드 로그
            // For a single download the requested name is appended only when it is given and
            // differs. For example, a.pdf requested as b.pdf logs a.pdf(b.pdf), while a requested
            // name of a.pdf or null leaves a.pdf.
            if (pAttNm != null && !pAttNm.equals(attachmentEntity.getAthfOrigNm())) {
            	fileNamePattern =  attachmentEntity.getAthfOrigNm() + "(" + pAttNm + ")";
            }
        }
        
		
		// User, user class and company come from the session and auth, the time from newDate(),
		// and the size from the stored attachment rather than from param.
		AttachmentDownloadLog entity = new AttachmentDownloadLog(
				   pLogId,
				   getSessionUser(),
				   auth.getUsercls(),
				   auth.getCompany(),
				   pControllerClass,
				   pMethodName,
				   pMenuCode,
				   newDate(),
				   pRemoteAddress,
				   pAttCd,
				   fileNamePattern,
				   attachmentEntity.getAthfSize()
				);

		attachmentDownloadLogRepository.save(entity);
	}
	// === End 첨부파일 다운로드 로그 ==============================================================================
}
