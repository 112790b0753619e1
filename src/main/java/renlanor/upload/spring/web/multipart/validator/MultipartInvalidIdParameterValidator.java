/*
 * Refuses a request when any value of the id parameter looks like a file name or a path, meaning
 * it has an extension or contains a slash or backslash. The refusal message lists every submitted
 * value.
 */
package renlanor.upload.spring.web.multipart.validator;

import java.util.Arrays;

import org.apache.commons.io.FilenameUtils;

import renlanor.upload.spring.web.multipart.MultipartParameters;

public class MultipartInvalidIdParameterValidator implements MultipartParametersValidator {
	
	/**
	 * The parameter read by both validate and getInvalidMessage; it can be renamed through the
	 * setter.
	 */
	private String idParameterName = "id";
	
	private String invalidMessage = "Invalid FileItem Id : %s is not allowed";
	
	public void setInvalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
	}
	
	public void setIdParameterName(String idParameterName) {
		this.idParameterName = idParameterName;
	}

	@Override
	public boolean validate(MultipartParameters multipartParameters) {
		String[] ids = multipartParameters.getParameters(idParameterName);
		
		for (String id : ids) {
			// The extension is the text after the last dot, so "abc.txt" is refused while "abc"
			// passes.
			if (!"".equals(FilenameUtils.getExtension(id))) {
				return false;
			}
			
			// Both separators are refused, whatever the host's File.separator is.
			if (id.contains("/") || id.contains("\\")) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String getInvalidMessage(MultipartParameters multipartParameters) {
		return String.format(this.invalidMessage, Arrays.toString(multipartParameters.getParameters(idParameterName)));
	}


}
