/*
 * Refuses a file larger than a configured byte limit. The refusal message gives the file name, its
 * size and the limit in readable form.
 */
package renlanor.upload.spring.web.multipart.validator;

import org.springframework.web.multipart.MultipartFile;

import renlanor.upload.core.util.FileSizeUtil;

public class MultipartFileMaxSizeValidator implements MultipartFileValidator {
	
	/**
	 * Zero means no limit, and the value stays zero until setMaxFileSize is called.
	 */
	private long maxFileSize = 0L;
	
	private String invalidMessage = "Invalid file size : %s file size (%s) exceeds the configured maximum (%s)";
	
	public void setMaxFileSize(String maxFileSizeDisplay) {
		this.maxFileSize = FileSizeUtil.displaySizeToByte(maxFileSizeDisplay);
	}
	
	@Override
	public boolean validate(MultipartFile multipartFile) {
		if (maxFileSize == 0L) {
			return true;
		}
		
		// The limit itself is allowed: a file of exactly maxFileSize bytes passes, and one byte
		// more fails.
		if (multipartFile.getSize() <= maxFileSize) {
			return true;
		} else {
			return false;
		}
	}
	
	
	@Override
	public String getInvalidMessage(MultipartFile multipartFile) {
		return String.format(invalidMessage, multipartFile.getOriginalFilename(), FileSizeUtil.byteToDisplaySize(multipartFile.getSize()), FileSizeUtil.byteToDisplaySize(maxFileSize));
	}



}
