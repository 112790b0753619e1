/*
 * Builds the upload module's default objects. Most methods create a fresh instance, fill it from
 * renlanorProperties or from beans fetched by name, then pass it through autowireBean. Objects are
 * wired in layers: the file service takes the persister and chain list, the chain handler takes
 * the file store, and the store takes a date-partitioned location. The multipart resolver takes a
 * composite validator built from extension and size validators. setRenlanorProperties must run
 * before any method that reads properties.
 */
package velmetec.spring.beans.scheme.upload;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.springframework.web.multipart.MultipartResolver;

import renlanor.upload.core.aop.UploadLoggingAdvisor;
import renlanor.upload.core.config.SCUploadConfiguration;
import renlanor.upload.core.config.RenlaNorUploadConfiguration;
import renlanor.upload.core.factory.SimpleFileDtoFactory;
import renlanor.upload.core.persist.FilePersister;
import renlanor.upload.core.service.FileService;
import renlanor.upload.core.service.SimpleChainedFileServiceImpl;
import renlanor.upload.core.store.DateFormatPath;
import renlanor.upload.core.store.FileStore;
import renlanor.upload.core.store.ParameterizedLocation;
import renlanor.upload.core.store.SimpleFileSystemChainHandler;
import renlanor.upload.core.store.SimpleFileSystemFileStore;
import renlanor.upload.core.util.MIMETypeUtil;
import renlanor.upload.spring.web.encryption.SimpleHttpSessionFileItemEncryptor;
import renlanor.upload.spring.web.multipart.SimpleMultipartResolver;
import renlanor.upload.spring.web.multipart.factory.SimpleMultipartFileItemFactory;
import renlanor.upload.spring.web.multipart.validator.CompositeMultipartFileValidator;
import renlanor.upload.spring.web.multipart.validator.MultipartFileExtensionValidator;
import renlanor.upload.spring.web.multipart.validator.MultipartFileMaxSizeValidator;
import renlanor.upload.spring.web.multipart.validator.MultipartFileValidator;

import velmetec.spring.beans.scheme.AutowiredBeanStrategy;
import velmetec.spring.commons.RenlanorPropertiesManager;
import velmetec.upload.persist.jpa.core.UploadJpaPersist;

public class DefaultUploadBeanScheme extends AutowiredBeanStrategy implements UploadBeanScheme {

	/**
	 * Set only through setRenlanorProperties. While it is null, every method that reads a property
	 * throws NullPointerException, including getFileStore through getParameterizedLocation.
	 */
	RenlanorPropertiesManager renlanorProperties;
	
	@Override
	public FileService getFileService() {
		SimpleChainedFileServiceImpl fileService = new SimpleChainedFileServiceImpl();
		// Fetched by bean name instead of built here, so the service shares the instances
		// registered under these names. The names must match the @Bean names in
		// UploadConfiguration.
		fileService.setFilePersister((FilePersister)getBeanByName("filePersister"));
		fileService.setFileServiceChains((List)getBeanByName("fileServiceChains"));
		
		return (FileService)autowireBean(fileService);
	}

	@Override
	public List getFileServiceChains() {
		SimpleFileSystemChainHandler fileSystemChainHandler = new SimpleFileSystemChainHandler();
		
		fileSystemChainHandler.setFileStore((FileStore)getBeanByName("fileStore"));
		
		// Arrays.asList gives a fixed-size list, so callers adding handlers to it get
		// UnsupportedOperationException.
		return Arrays.asList(
				(SimpleFileSystemChainHandler)autowireBean(fileSystemChainHandler)
				);
	}

	@Override
	public MultipartResolver getMultipartResolver() {
		SimpleMultipartResolver multipartResolver 
				= new SimpleMultipartResolver();

		// The encoding comes from the "encoding" property.
		multipartResolver.setDefaultEncoding(renlanorProperties.getString("encoding"));
		multipartResolver.setValidator(
				(MultipartFileValidator)getBeanByName("multipartFileValidator")
		);
		
		return 	multipartResolver;
	}

	@Override
	public MultipartFileValidator getMultipartFileValidator() {
		CompositeMultipartFileValidator	validator 
			= new CompositeMultipartFileValidator();
		
		// The inner validators are built fresh here, not fetched as beans. They read the same
		// "extension" and "max-file-size" properties as getSCUploadConfiguration.
		validator.setValidators(getMultipartFileValidators());
		
		return (MultipartFileValidator)autowireBean(validator);
	}

	@Override
	public FilePersister getFilePersister() {
		return (FilePersister)autowireBean(new UploadJpaPersist());
	}
	
	@Override
	public FileStore getFileStore() {
		SimpleFileSystemFileStore fileStore = new SimpleFileSystemFileStore();

		// getParameterizedLocation returns a new location on every call.
		fileStore.setLocation(getParameterizedLocation());

		return (FileStore)autowireBean(fileStore);
	}
	
	@Override
	public RenlaNorUploadConfiguration getRenlaNorUploadConfiguration() {
		RenlaNorUploadConfiguration	config 
				= new RenlaNorUploadConfiguration();
		
		// Fixed to false rather than read from a property.
		config.setIsInMemoryStream(false);
		
		return (RenlaNorUploadConfiguration)autowireBean(config);
	}
	
	@Override
	public UploadLoggingAdvisor getUploadLoggingAdvisor() {
		return (UploadLoggingAdvisor)autowireBean(new UploadLoggingAdvisor());
	}
	
	@Override
	public SimpleMultipartFileItemFactory getSimpleMultipartFileItemFactory() {
		return (SimpleMultipartFileItemFactory)autowireBean(new SimpleMultipartFileItemFactory());
	}
	
	@Override
	public SimpleFileDtoFactory getSimpleFileDtoFactory() {
		return (SimpleFileDtoFactory)autowireBean(new SimpleFileDtoFactory());
	}
	
	@Override
	public SimpleHttpSessionFileItemEncryptor getSimpleHttpSessionFileItemEncryptor() {
		return (SimpleHttpSessionFileItemEncryptor)autowireBean(new SimpleHttpSessionFileItemEncryptor());
	} 
	
	@Override
	public MIMETypeUtil getMIMETypeUtil() {
		MIMETypeUtil	mimeUtil = new MIMETypeUtil();
		// Mime types come from the properties under "mime-type-path".
		mimeUtil.setMimetypes(renlanorProperties.getProperties("mime-type-path"));
		
		return (MIMETypeUtil)autowireBean(mimeUtil);
	}
	
	@Override
	public SCUploadConfiguration getSCUploadConfiguration() {
		SCUploadConfiguration		config = new SCUploadConfiguration();
		
		config.setMaxFileSize(renlanorProperties.getString("max-file-size"));
		// max-total-file-size is set only here; the size validator built in
		// getMultipartFileValidators checks only max-file-size.
		config.setMaxTotalFileSize(renlanorProperties.getString("max-total-file-size"));
		// The "extension" array is joined with commas, e.g. {"jpg","png"} becomes "jpg,png". The
		// same join feeds the extension validator, so both see identical text.
		config.setExtension(String.join(",",renlanorProperties.getStringArray("extension")));
		
		return (SCUploadConfiguration)autowireBean(config);
	}
	
	@Override
	public ParameterizedLocation getParameterizedLocation() {
		ParameterizedLocation location = new ParameterizedLocation();

		location.setRootLocation(new File(renlanorProperties.getString("path")));
		// The patterns come from datepath.year, datepath.month and datepath.day, and the list
		// keeps that order.
		location.setParametrizedPaths(Arrays.asList(new DateFormatPath[] {
				new DateFormatPath(renlanorProperties.getString("datepath.year")),
				new DateFormatPath(renlanorProperties.getString("datepath.month")),
				new DateFormatPath(renlanorProperties.getString("datepath.day"))				
		}));

		return location;
	}
	
	@Override
	public List getMultipartFileValidators() {
		MultipartFileExtensionValidator	extensionValidator 
				= new MultipartFileExtensionValidator();
		MultipartFileMaxSizeValidator	maxsizeValidator 
				= new MultipartFileMaxSizeValidator();
		
		extensionValidator.setAllowedExtensions(String.join(",",renlanorProperties.getStringArray("extension")));
		maxsizeValidator.setMaxFileSize(renlanorProperties.getString("max-file-size"));
		
		// The composite validator receives the extension check first and the size check second.
		return Arrays.asList(new MultipartFileValidator[] {
				extensionValidator,
				maxsizeValidator
		});
	}

	/**
	 * Called from UploadConfiguration.afterPropertiesSet.
	 */
	public void setRenlanorProperties(RenlanorPropertiesManager renlanorProperties) {
		this.renlanorProperties = 
				renlanorProperties;
	}
}
