/*
 * Keeps FileService instances in a Guava concurrent map keyed by service id. Each method is a
 * single map call.
 */
package renlanor.upload.core.repository;

import com.google.common.collect.Maps;

import java.util.Map;

import renlanor.upload.core.service.FileService;

/**
 * FileServiceRepository的简单实现，存储FileService至ConcurrentMap中。
 * 
 * @see FileServiceRepository
 * 
 *
 */
public class SimpleFileServiceRepository implements FileServiceRepository {

	private Map<String, FileService> fileServices = Maps.newConcurrentMap();

	@Override
	public boolean contains(String serviceId) {
		return fileServices.containsKey(serviceId);
	}

	@Override
	public FileService get(String serviceId) {
		return fileServices.get(serviceId);
	}

	@Override
	public FileService add(String serviceId, FileService fileService) {
		// Returns the service previously registered under the id, or null if there was none. The
		// new service replaces the old one.
		return fileServices.put(serviceId, fileService);
	}

	@Override
	public FileService remove(String serviceId) {
		return fileServices.remove(serviceId);
	}

	@Override
	public void setServices(Map<String, FileService> fileServices) {
		// Merges rather than replaces: ids already present but missing from the argument stay
		// registered, and ids that match are overwritten.
		this.fileServices.putAll(fileServices);
	}

}
