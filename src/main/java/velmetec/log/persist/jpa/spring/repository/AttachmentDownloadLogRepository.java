/*
 * Spring Data repository that gives CRUD access to download-log rows, keyed by tenant, log id and
 * file name through AttachmentDownloadLog.Key.
 */
package velmetec.log.persist.jpa.spring.repository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import velmetec.log.persist.jpa.core.domain.entity.AttachmentDownloadLog;

@Repository
public interface AttachmentDownloadLogRepository extends JpaRepository<AttachmentDownloadLog, AttachmentDownloadLog.Key> {

}
