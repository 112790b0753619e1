/*
 * Stores and reads upload file items as Attachment rows for the session tenant through JPA. Rows
 * in status D count as removed, and every lookup except the reload in the multi-id remove skips
 * them. Reads map each entity to FileItemDto, or to FileItemSummaryDto for the without-contents
 * variants, and wrap the results in SimpleFileList and SimpleFileGroup through the generate
 * methods. Writes rely on the class-level transaction, so changes to loaded entities are flushed
 * at commit.
 */
package velmetec.upload.persist.jpa.core;

import com.querydsl.jpa.impl.JPAQueryFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import renlanor.upload.core.entity.FileGroup;
import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.entity.FileList;
import renlanor.upload.core.entity.SimpleFileGroup;
import renlanor.upload.core.entity.SimpleFileItem;
import renlanor.upload.core.entity.SimpleFileList;
import renlanor.upload.core.persist.FilePersister;

import velmetec.spring.jpa.persist.RenlanorPersist;
import velmetec.upload.persist.jpa.core.domain.dto.FileItemDto;
import velmetec.upload.persist.jpa.core.domain.dto.FileItemSummaryDto;
import velmetec.upload.persist.jpa.core.domain.entity.Attachment;
import velmetec.upload.persist.jpa.core.domain.entity.key.Attachment_PK;
import velmetec.upload.persist.jpa.spring.repository.AttachmentRepository;

@Transactional
@Repository("upload-jpaPersist")
@DependsOn({ "entityManagerFactory", "jpaQueryFactory" })
public class UploadJpaPersist
	extends RenlanorPersist
	implements FilePersister {
	
	@Autowired @Qualifier("jpaQueryFactory")
	JPAQueryFactory queryFactory;
	
	@Autowired
	AutowireCapableBeanFactory autowireCapableBeanFactory;
	
	@Autowired
	AttachmentRepository attachmentRepository;

	//-------------------------------------------------------------------------
	// Implements FilePersister
	//-------------------------------------------------------------------------
	@Override
	public FileItem findItem(String id) {
		// id is matched against the file UUID column; a missing or removed row raises
		// EntityNotFoundException.
		Attachment attachment = attachmentRepository.findByTenIdAndAthfUuidAndStsNot(getSessionTenant(), id, "D")
			.orElseThrow(() -> new EntityNotFoundException());
		return FileItemDto.fromEntity(attachment);
	}

	@Override
	public FileItem findItemWithoutContents(String id) {
		Attachment attachment = attachmentRepository.findByTenIdAndAthfUuidAndStsNot(getSessionTenant(), id, "D")
			.orElseThrow(() -> new EntityNotFoundException());			
		// Same lookup as findItem, but the summary DTO leaves the contents out.
		return FileItemSummaryDto.fromEntity(attachment);
	}

	@Override
	public FileGroup findGroup(String groupId) {
		// A group lookup is the list lookup wrapped with its group id, so an empty group yields a
		// group holding an empty list.
		FileList fileList = findList(groupId);		
		return generateFileGroup(groupId, fileList);
	}

	@Override
	public FileList findList(String groupId) {
		List<FileItem> items = attachmentRepository
			.findAllByTenIdAndAthgUuidAndStsNot(getSessionTenant(), groupId, "D").stream()
			.map(FileItemDto::fromEntity)
			.collect(Collectors.toList());
		return generateFileList(items);
	}
	
	@Override
	public FileList findList(List<String> ids) {
		// Like the group lookups, removed rows are skipped. Ids with no row are left out of the
		// result without an error.
		List<FileItem> items = attachmentRepository.findAllByTenIdAndAthfUuidInAndStsNot(getSessionTenant(), ids, "D").stream()
			.map(FileItemDto::fromEntity)
			.collect(Collectors.toList());
		return generateFileList(items);
	}

	@Override
	public FileList findListWithoutContents(String groupId) {
		List<FileItem> items = attachmentRepository
				.findAllByTenIdAndAthgUuidAndStsNot(getSessionTenant(), groupId, "D").stream()
				.map(FileItemSummaryDto::fromEntity)
				.collect(Collectors.toList());
		return generateFileList(items);
	}

	@Override
	public void create(FileItem fileItem) {
		Attachment attachment = new Attachment(
			fileItem.getId(),
			fileItem.getGroupId(),
			fileItem.getName(),
			fileItem.getReference(),
			fileItem.getSize(),
			fileItem.getContents());
		// No existence check is made before saving, and the contents are stored with the row.
		attachmentRepository.save(attachment);
	}

	@Override
	public void update(FileItem fileItem) {
		Attachment_PK id = new Attachment_PK(getSessionTenant(), fileItem.getId());
		Attachment attachment = attachmentRepository.findById(id)
			.filter(found -> !"D".equals(found.getSts()))
			.orElseThrow(() -> new EntityNotFoundException());
		// Only group, name and reference change, while size and contents stay as stored. No save
		// call is needed because the loaded entity is managed and its changes are flushed when the
		// transaction commits.
		attachment.update(fileItem.getGroupId(), fileItem.getName(), fileItem.getReference());
	}
	
	@Override
	public FileItem remove(String fileId) {
		Attachment_PK id = new Attachment_PK(getSessionTenant(), fileId);
		Attachment attachment = attachmentRepository.findById(id)
			.filter(found -> !"D".equals(found.getSts()))
			.orElseThrow(() -> new EntityNotFoundException());
		// The DTO is built before remove() runs, so the returned item reflects the row as it was
		// before removal.
		FileItem removedFileItem = FileItemDto.fromEntity(attachment);
		attachment.remove();
		return removedFileItem;
	}
	
	@Override
	public FileList remove(List<String> fileIds) {
		List<Attachment_PK> ids = new ArrayList<>();
		// Each id goes through the single remove, so a missing or already removed id throws
		// EntityNotFoundException, and that runtime exception rolls the transaction back.
		for (String fileId : fileIds) {
			Attachment_PK id = new Attachment_PK(getSessionTenant(), fileId);
			ids.add(id);
			remove(fileId);
		}
		
		// remove  item 정보 조회
		List<FileItem> items = attachmentRepository.findAllById(ids).stream()
				.map(FileItemDto::fromEntity)
				.collect(Collectors.toList());
		// The items come from reloading the same keys with findAllById, which applies no status
		// filter, so the removed rows are returned. Two ids a and b yield a two-item list.
		return generateFileList(items);
		
	}

	@Override
	public boolean removeAll(String groupId) {
		// TODO removeAll(String groupId) 구현 필요
		return false;
	}
	
	
	@Override
	public FileItem generateFileItem(String id, String groupId) {
		// Builds a bare item carrying only its id and group id.
		return new SimpleFileItem(id, groupId);
	}

	@Override
	public FileGroup generateFileGroup(String groupId, FileList fileList) {
		return new SimpleFileGroup(groupId, fileList);
	}

	@Override
	public FileList generateFileList(List<FileItem> items) {
		return new SimpleFileList(items);
	}
	


}
