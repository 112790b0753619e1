/*
 * Spring Data repository for attachments under the composite key. Method names are parsed into
 * queries that filter by tenant and exclude rows whose status equals the given value.
 */
package velmetec.upload.persist.jpa.spring.repository;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import velmetec.upload.persist.jpa.core.domain.entity.Attachment;
import velmetec.upload.persist.jpa.core.domain.entity.key.Attachment_PK;

@Repository
public interface AttachmentRepository extends JpaRepository<Attachment, Attachment_PK> {

	/**
	 * Passing "D" as sts hides the records that remove has marked.
	 */
	Optional<Attachment> findByTenIdAndAthfUuidAndStsNot(String tenId, String uuid, String sts);

	List<Attachment> findAllByTenIdAndAthgUuidAndStsNot(String tenId, String athgUuid, String sts);

	/**
	 * Uuids with no matching row are simply absent from the result list.
	 */
	List<Attachment> findAllByTenIdAndAthfUuidInAndStsNot(String tenId, List<String> uuid, String sts);
	
}
