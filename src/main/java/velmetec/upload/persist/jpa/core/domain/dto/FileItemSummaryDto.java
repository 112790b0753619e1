/*
 * Builds a lighter file item from an attachment. It copies the same fields as the full conversion
 * but leaves the stored bytes unset.
 */
package velmetec.upload.persist.jpa.core.domain.dto;

import renlanor.upload.core.entity.SimpleFileItem;

import velmetec.upload.persist.jpa.core.domain.entity.Attachment;

public class FileItemSummaryDto extends SimpleFileItem {
	/**
	 * The object returned is a FileItemDto, so callers receive that type rather than this one.
	 */
	public static FileItemDto fromEntity(Attachment attachment){
		FileItemDto result = new FileItemDto();
		
		result.setId(attachment.getAthfUuid());
		result.setSize(attachment.getAthfSize());
		result.setGroupId(attachment.getAthgUuid());
		result.setName(attachment.getAthfOrigNm());
		result.setReference(attachment.getAthfPath());
		
		return result;
	}
}
