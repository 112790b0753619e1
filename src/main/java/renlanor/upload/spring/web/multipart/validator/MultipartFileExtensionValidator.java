/*
 * Accepts a file only if the lower-cased extension of its client file name is in the configured
 * list. A refusal message shows the extension in its original case.
 */
package renlanor.upload.spring.web.multipart.validator;

import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.springframework.web.multipart.MultipartFile;

public class MultipartFileExtensionValidator implements MultipartFileValidator {
	
	/**
	 * Starts empty, so until setAllowedExtensions runs, every file is refused.
	 */
	protected List<String> allowedExtensions = Lists.newArrayList();
	
	private String invalidMessage = "Invalid File Extension : %s file extension is not allowed";
	
	public void setInvalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
	}
	
	@Override
	public boolean validate(MultipartFile multipartFile) {
		// The check ignores case: "PHOTO.JPG" passes when "jpg" is listed.
		return allowedExtensions.contains(FilenameUtils.getExtension(multipartFile.getOriginalFilename()).toLowerCase());
	}

	@Override
	public String getInvalidMessage(MultipartFile multipartFile) {
		return String.format(invalidMessage, FilenameUtils.getExtension(multipartFile.getOriginalFilename()));
	}

	public void setAllowedExtensions(String allowedExtensions) {
		// Entries are trimmed: "jpg, png" stores "png".
		this.allowedExtensions = Lists.newArrayList(allowedExtensions.toLowerCase().trim().split("\\s*,\\s*"));
	}

	
	
}
