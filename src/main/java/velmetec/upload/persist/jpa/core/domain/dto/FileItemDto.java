/*
 * Builds a file item from a stored attachment record, copying its id, group id, original name,
 * path and size, and also the stored file bytes.
 */
package velmetec.upload.persist.jpa.core.domain.dto;

import renlanor.upload.core.entity.SimpleFileItem;

import velmetec.upload.persist.jpa.core.domain.entity.Attachment;

public class FileItemDto extends SimpleFileItem {
	public static FileItemDto fromEntity(Attachment attachment){
		FileItemDto result = new FileItemDto();
		
		result.setId(attachment.getAthfUuid());
		// Unlike the summary conversion, this one fills in the bytes, so the item holds the whole
		// file in memory.
		result.setContents(attachment.getAthfOrigDat());
		result.setSize(attachment.getAthfSize());
		result.setGroupId(attachment.getAthgUuid());
		result.setName(attachment.getAthfOrigNm());
		result.setReference(attachment.getAthfPath());
		
		return result;
	}
}
