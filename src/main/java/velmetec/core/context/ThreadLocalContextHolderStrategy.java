/*
 * Subclasses supply only createEmptyContext; storage stays in a ThreadLocal.
 */
package velmetec.core.context;

/**
 * 스레드마다 컨텍스트를 따로 보관하는 전략. 비어 있으면 createEmptyContext 로 만든다.
 */
public abstract class ThreadLocalContextHolderStrategy<T> implements ContextHolderStrategy<T> {

	private final ThreadLocal<T> contextHolder = new ThreadLocal<T>();

	@Override
	public void clearContext() {
		// Pooled threads keep their value until it is removed, so clear the context when a request
		// ends.
		contextHolder.remove();
	}

	@Override
	public T getContext() {
		T context = contextHolder.get();
		if (context == null) {
			context = createEmptyContext();
			// Stored at once, so later reads on this thread return the same object.
			contextHolder.set(context);
		}
		return context;
	}

	@Override
	public void setContext(T context) {
		contextHolder.set(context);
	}
}
