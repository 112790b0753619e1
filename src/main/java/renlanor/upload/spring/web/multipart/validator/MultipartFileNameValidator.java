/*
 * Matches the base name of an upload's client file name against a regular expression; the base
 * name has no folders or extension. Setting negative flips the result, so matching names are
 * refused instead.
 */
package renlanor.upload.spring.web.multipart.validator;

import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.springframework.web.multipart.MultipartFile;

public class MultipartFileNameValidator implements MultipartFileValidator {
	
	private boolean negative = false;
	
	/**
	 * Must be set before validate runs. The whole base name must match, not just part of it.
	 */
	private Pattern allowedFileNamePattern;
	
	private String invalidMessage = "Invalid File Name : %s file name is not allowed";
	

	public void setNegative(boolean negative) {
		this.negative = negative;
	}

	public void setAllowedFileNamePattern(Pattern allowedFileNamePattern) {
		this.allowedFileNamePattern = allowedFileNamePattern;
	}
	
	public void setInvalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
	}

	@Override
	public boolean validate(MultipartFile multipartFile) {
		// For "dir/report.final.pdf", the text tested is "report.final".
		String fileName = FilenameUtils.getBaseName(multipartFile.getOriginalFilename());
		boolean allowed = allowedFileNamePattern.matcher(fileName).matches();
		return (negative) ? !allowed : allowed;
	}

	@Override
	public String getInvalidMessage(MultipartFile multipartFile) {
		return String.format(invalidMessage, multipartFile.getOriginalFilename());
	}

	
}
