/*
 * Defines how a context is created, stored, read and cleared.
 */
package velmetec.core.context;

/**
 * 컨텍스트를 보관하는 전략.
 */
public interface ContextHolderStrategy<T> {

	void clearContext();

	T getContext();

	void setContext(T context);

	T createEmptyContext();
}
