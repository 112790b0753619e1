package velmetec.upload.core.context;

import java.io.Serializable;
import java.util.Map;

/**
 * 업로드 컨텍스트 인터페이스.
 */
public interface UploadContext extends Serializable {
	
	/**
	 * 업로드 컨텍스트의 정보를 반환한다.
	 */
	public Map get();
	
	/**
	 * 업로드 컨텍스트의 정보를 설정한다.
	 */
	public void set(Map data);

}
