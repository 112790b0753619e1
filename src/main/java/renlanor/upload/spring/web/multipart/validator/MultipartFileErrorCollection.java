/*
 * Gathers MultipartExceptions raised by upload checks and exposes the first one added.
 */
package renlanor.upload.spring.web.multipart.validator;

import org.springframework.web.multipart.MultipartException;

public interface MultipartFileErrorCollection {
	
	public boolean add(MultipartException mpe);
	
	public MultipartException getFirstMultipartException();

}
