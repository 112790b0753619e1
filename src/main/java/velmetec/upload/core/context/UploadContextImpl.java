/*
 * Upload context kept in one raw Map: get hands back the live map itself, not a copy, and set
 * swaps in another.
 */
package velmetec.upload.core.context;

import java.util.HashMap;
import java.util.Map;

/**
 * 맵에 정보를 담는 업로드 컨텍스트.
 */
public class UploadContextImpl implements UploadContext {

	private static final long serialVersionUID = 1L;

	private Map data = new HashMap();

	@Override
	public Map get() {
		return data;
	}

	@Override
	public void set(Map data) {
		this.data = data;
	}
}
