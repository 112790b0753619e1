package renlanor.upload.spring.web.multipart.validator;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public class CompositeMultipartFileValidator implements MultipartFileValidator {

	private List<MultipartFileValidator> validators;
	
	private String invalidMessage;
	
	public void setValidators(List<MultipartFileValidator> validators) {
		this.validators = validators;
	}

	@Override
	public boolean validate(MultipartFile multipartFile) {
		// Stops at the first failing validator, so the list order decides which message is
		// reported.
		for (MultipartFileValidator validator : validators) {
			if (!validator.validate(multipartFile)) {
				// The message is held on this instance: getInvalidMessage returns the latest
				// failure, and null before any.
				invalidMessage = validator.getInvalidMessage(multipartFile);
				return false;
			}
		}
		return true;
	}

	@Override
	public String getInvalidMessage(MultipartFile multipartFile) {
		return invalidMessage;
	}


}
