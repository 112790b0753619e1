/*
 * Contract through which UploadConfiguration obtains each upload bean, so a different
 * implementation can be named by the "bean.scheme" property. UploadConfiguration registers
 * thirteen of these methods as beans: the twelve single-object getters plus getFileServiceChains.
 * The last two methods are used by DefaultUploadBeanScheme itself when building the file store and
 * the composite validator.
 */
package velmetec.spring.beans.scheme.upload;

import java.util.List;

import org.springframework.web.multipart.MultipartResolver;

import renlanor.upload.core.aop.UploadLoggingAdvisor;
import renlanor.upload.core.config.SCUploadConfiguration;
import renlanor.upload.core.config.RenlaNorUploadConfiguration;
import renlanor.upload.core.factory.SimpleFileDtoFactory;
import renlanor.upload.core.persist.FilePersister;
import renlanor.upload.core.service.FileService;
import renlanor.upload.core.store.FileStore;
import renlanor.upload.core.store.ParameterizedLocation;
import renlanor.upload.core.util.MIMETypeUtil;
import renlanor.upload.spring.web.encryption.SimpleHttpSessionFileItemEncryptor;
import renlanor.upload.spring.web.multipart.factory.SimpleMultipartFileItemFactory;
import renlanor.upload.spring.web.multipart.validator.MultipartFileValidator;

public interface UploadBeanScheme {

	FileService getFileService();
	MultipartResolver getMultipartResolver();
	MultipartFileValidator getMultipartFileValidator();
	FilePersister getFilePersister();
	FileStore getFileStore();
	RenlaNorUploadConfiguration getRenlaNorUploadConfiguration();
	UploadLoggingAdvisor getUploadLoggingAdvisor();
	SimpleMultipartFileItemFactory getSimpleMultipartFileItemFactory();
	SimpleFileDtoFactory getSimpleFileDtoFactory();
	SimpleHttpSessionFileItemEncryptor getSimpleHttpSessionFileItemEncryptor();
	MIMETypeUtil getMIMETypeUtil();
	SCUploadConfiguration getSCUploadConfiguration();
	
	/**
	 * Raw List with unchecked elements; in the default scheme it holds
	 * SimpleFileSystemChainHandler instances.
	 */
	List getFileServiceChains();
	ParameterizedLocation getParameterizedLocation();
	/**
	 * Raw List; in the default scheme it holds the extension validator followed by the max-size
	 * validator.
	 */
	List getMultipartFileValidators();
}
