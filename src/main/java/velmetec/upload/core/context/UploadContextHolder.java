package velmetec.upload.core.context;

import java.util.Map;

import velmetec.core.context.ContextHolderStrategy;

/**
 * 업로드 컨텍스트를 보관하는 홀더.
 */
public class UploadContextHolder {
	
	
	//-------------------------------------------------------------------------
	// Fields
	//-------------------------------------------------------------------------

	private static ContextHolderStrategy<UploadContext> strategy
		= new ThreadLocalUploadContextHolderStrategy();
	
	
	//-------------------------------------------------------------------------
	// Base Methods
	//-------------------------------------------------------------------------
	/**
	 * 업로드 컨텍스트를 초기화 한다.
	 */
	public static void clearContext() {
		strategy.clearContext();
	}
	/**
	 * 업로드 컨텍스트를 얻는다.
	 */
	public static UploadContext getContext() {
		// The strategy field is static, so every thread reads through the same strategy instance.
		return strategy.getContext();
	}
	/**
	 * 업로드 컨텍스트를 설정한다.
	 */
	public static void setContext(UploadContext context) {
		strategy.setContext(context);
	}
	/**
	 * 비어있는 업로드 컨텍스트를 생성한다.
	 */
	public static UploadContext createEmptyContext() {
		return strategy.createEmptyContext();
	}
	/**
	 * 업로드 컨텍스트 홀더에 사용되는 기본 전략(스래드 로컬 전략)을 얻는다.
	 * 개발자는 이 전략을 직접 재정의 할 수 있다.
	 */
	public static ContextHolderStrategy<UploadContext> getStrategy() {
		return strategy;
	}
	/**
	 * 개발자가 업로드 컨텍스트 홀더의 기본 전략을 직접 변경한다.
	 * 기능이 추가/확장된 업로드 컨텍스트 전략을 사용하려는 경우에 변경한다.
	 */
	public static void setStrategy( ContextHolderStrategy<UploadContext> strategy) {
        // Null is rejected so that later calls through the static field always have a strategy to
        // delegate to.
        if (strategy == null) {
        	throw new IllegalArgumentException();
        }
        // This replaces the strategy for the whole class, affecting every thread from then on.
        UploadContextHolder.strategy = strategy;
	}

	
	//-------------------------------------------------------------------------
	// Utils Methods
	//-------------------------------------------------------------------------
	public static Map<String, Object> getData() {
		return strategy.getContext().get();
	}
	public static <T> T get(String key, Class<T> type) {
		// The type argument only fixes T. It is not checked here, so a wrong type shows up as a
		// ClassCastException at the caller's assignment.
		return (T)getData().get(key);
	}
	
	public static void set(String key, Object value) {
		UploadContext context = strategy.getContext();
		Map<String, Object> data = context.get();
		// This relies on the map returned by the context being mutable.
		data.put(key, value);
		// The context is stored back so the change also holds for strategies that do not keep the
		// same context instance.
		setContext(context);
	}

}
