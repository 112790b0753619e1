/*
 * Chains several file validators: a file passes only if every validator in the list accepts it.
 * They are checked in list order, stopping at the first refusal.
 */
package renlanor.upload.spring.web.multipart.validator;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public class CompositeMultipartFileValidator implements MultipartFileValidator {

	private List<MultipartFileValidator> validators;
	
	/**
	 * Must be called before validate. An empty list accepts every file; an unset list throws a
	 * NullPointerException.
	 */
	public void setValidators(List<MultipartFileValidator> validators) {
		this.validators = validators;
	}

	@Override
	public boolean validate(MultipartFile multipartFile) {
		for (MultipartFileValidator validator : validators) {
			if (!validator.validate(multipartFile)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The message of the first validator that refuses this file, or null when all accept it.
	 */
	@Override
	public String getInvalidMessage(MultipartFile multipartFile) {
		for (MultipartFileValidator validator : validators) {
			// Each validator's check runs again here, so the message matches whichever one refuses
			// first now.
			if (!validator.validate(multipartFile)) {
				return validator.getInvalidMessage(multipartFile);
			}
		}
		return null;
	}


}
