/*
 * Contract for checking one upload: validate decides, and getInvalidMessage describes a refusal.
 */
package renlanor.upload.spring.web.multipart.validator;

import org.springframework.web.multipart.MultipartFile;

public interface MultipartFileValidator {
	
	public boolean validate(MultipartFile multipartFile);
	
	public String getInvalidMessage(MultipartFile multipartFile);
	
}
