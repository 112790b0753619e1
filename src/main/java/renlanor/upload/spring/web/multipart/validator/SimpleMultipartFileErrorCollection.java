/*
 * Keeps MultipartExceptions in the order they are added. A plain message is first wrapped in a new
 * MultipartException, and messages are read back from the stored exceptions.
 */
package renlanor.upload.spring.web.multipart.validator;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.web.multipart.MultipartException;

public class SimpleMultipartFileErrorCollection implements MultipartFileErrorCollection {

	private List<MultipartException> exceptions = Lists.newArrayList();
	
	public boolean add(String invalidMessage) {
		return add(new MultipartException(invalidMessage));
	}
	public boolean isValid() {
		return this.exceptions.isEmpty();
	}
	public int length() {
		return this.exceptions.size();
	}
	/**
	 * With nothing added, this and getFirstMultipartException throw an IndexOutOfBoundsException,
	 * so call isValid first.
	 */
	public String getFirstInvalidMessage() {
		return this.exceptions.get(0).getMessage();
	}
	public List<String> getInvalidMessages() {
		// Lists.transform returns a live view, so messages added later also appear in a list
		// already returned.
		return Lists.transform(this.exceptions, new Function<MultipartException, String>() {
			@Override
			public String apply(MultipartException input) {
				return input.getMessage();
			}
		});
	}
	@Override
	public boolean add(MultipartException mpe) {
		return this.exceptions.add(mpe);
	}
	@Override
	public MultipartException getFirstMultipartException() {
		return this.exceptions.get(0);
	}
	

}
