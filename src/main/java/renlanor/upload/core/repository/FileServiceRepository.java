/*
 * Declares a registry that keys FileService instances by a service id, with lookup, registration,
 * removal and bulk loading.
 */
package renlanor.upload.core.repository;

import java.util.Map;

import renlanor.upload.core.service.FileService;

/**
 * FileService对象的存储点
 * 
 */
public interface FileServiceRepository {

	boolean contains(String serviceId);

	FileService get(String serviceId);

	FileService add(String serviceId, FileService fileService);

	FileService remove(String serviceId);

	void setServices(Map<String, FileService> fileServices);
}
