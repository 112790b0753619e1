/*
 * Supplies the generic context-holder strategy with UploadContextImpl, the concrete type it needs
 * to build empty upload contexts.
 */
package velmetec.upload.core.context;

import velmetec.core.context.ThreadLocalContextHolderStrategy;

/**
 * 업로드 컨텍스트를 저장하는 컨텍스트 홀더 전략.
 */
public class ThreadLocalUploadContextHolderStrategy
	extends ThreadLocalContextHolderStrategy<UploadContext> {
	
	//-------------------------------------------------------------------------
	// extends ThreadLocalContextHolderStrategy<UploadContext>
	//-------------------------------------------------------------------------
	@Override
	public UploadContext createEmptyContext() {
		// Each call returns a fresh instance, so callers never share an empty context.
		return new UploadContextImpl();
	}

}
