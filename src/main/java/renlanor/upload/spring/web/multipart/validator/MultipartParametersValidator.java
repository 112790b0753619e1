/*
 * Contract for checking a request's multipart parameters as a whole, paired with a message for a
 * refusal.
 */
package renlanor.upload.spring.web.multipart.validator;

import renlanor.upload.spring.web.multipart.MultipartParameters;

public interface MultipartParametersValidator {
	
	public boolean validate(MultipartParameters multipartParameters);
	
	public String getInvalidMessage(MultipartParameters multipartParameters);

}
