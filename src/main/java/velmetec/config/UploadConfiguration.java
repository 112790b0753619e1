/*
 * Registers the upload module's Spring beans by having every @Bean method return what an
 * UploadBeanScheme builds. The scheme starts as DefaultUploadBeanScheme, and the constructor swaps
 * in another class when a "bean.scheme" setting exists. afterPropertiesSet hands the scheme the
 * bean factory and, for the default scheme, the properties manager. @DependsOn orders creation so
 * that beans the scheme fetches by name already exist when it needs them.
 */
package velmetec.config;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.web.multipart.MultipartResolver;

import renlanor.upload.core.aop.UploadLoggingAdvisor;
import renlanor.upload.core.config.SCUploadConfiguration;
import renlanor.upload.core.config.RenlaNorUploadConfiguration;
import renlanor.upload.core.factory.SimpleFileDtoFactory;
import renlanor.upload.core.persist.FilePersister;
import renlanor.upload.core.service.FileService;
import renlanor.upload.core.store.FileStore;
import renlanor.upload.core.util.MIMETypeUtil;
import renlanor.upload.spring.web.encryption.SimpleHttpSessionFileItemEncryptor;
import renlanor.upload.spring.web.multipart.factory.SimpleMultipartFileItemFactory;
import renlanor.upload.spring.web.multipart.validator.MultipartFileValidator;

import velmetec.config.core.RenlanorConfiguration;
import velmetec.spring.beans.scheme.AutowiredBeanStrategy;
import velmetec.spring.beans.scheme.upload.DefaultUploadBeanScheme;
import velmetec.spring.beans.scheme.upload.UploadBeanScheme;

@Configuration  
public class UploadConfiguration extends RenlanorConfiguration implements InitializingBean {

	private UploadBeanScheme uploadBeanScheme = new DefaultUploadBeanScheme();
	
	@Override
	public String prefix() {
		return "renlanor.upload";
	}
	
	public UploadConfiguration() {
		if(existProperties("bean.scheme")) {
			// The configured class is created reflectively and cast, so a class that does not
			// implement UploadBeanScheme fails here with ClassCastException.
			uploadBeanScheme = (UploadBeanScheme)renlanorProperties.newInstance("bean.scheme");
		}
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// This runs before any @Bean method delegates to the scheme, so the scheme has the bean
		// factory before it looks beans up by name.
		if(uploadBeanScheme instanceof AutowiredBeanStrategy) {
			((AutowiredBeanStrategy)uploadBeanScheme).setAutowireCapableBeanFactory(getAutowireCapableBeanFactory());
		}
		
		// Only the default scheme is given the properties manager. Without it, that scheme's
		// property-reading methods such as getMultipartResolver would dereference a null field.
		if(uploadBeanScheme instanceof DefaultUploadBeanScheme) {
			((DefaultUploadBeanScheme)uploadBeanScheme).setRenlanorProperties(renlanorProperties);
		}
		
		autowireBean(uploadBeanScheme);
	}
	
	/**
	 * The default getFileService fetches "filePersister" and "fileServiceChains" by name, so both
	 * must be created first. The full chain is fileService, then fileServiceChains, then
	 * fileStore.
	 */
	@DependsOn(value={"filePersister","fileServiceChains"})
	@Bean(name="fileService")
	public FileService getFileService() {
		return uploadBeanScheme.getFileService();
	}
	
	@DependsOn("fileStore")
	@Bean(name="fileServiceChains")
	protected List getFileServiceChains() {
		return uploadBeanScheme.getFileServiceChains();
	}
	
	/**
	 * The resolver fetches "multipartFileValidator" by name, so that bean is created first.
	 */
	@DependsOn("multipartFileValidator")
	@Bean(name="multipartResolver")
	public MultipartResolver getMultipartResolver() {
		return uploadBeanScheme.getMultipartResolver();
	}
	
	@Bean(name="multipartFileValidator")
	public MultipartFileValidator getMultipartFileValidator() {
		return uploadBeanScheme.getMultipartFileValidator();
	}
	
	@Bean(name="filePersister")
	public FilePersister getFilePersister() {
		return uploadBeanScheme.getFilePersister();
	}
	
	@Bean(name="fileStore")
	public FileStore getFileStore() {
		return uploadBeanScheme.getFileStore();
	}
	
	/**
	 * With no explicit name, Spring names the bean after the method, e.g.
	 * "getRenlaNorUploadConfiguration". The default scheme builds this bean and the ones below
	 * without name lookups, so they declare no ordering.
	 */
	@Bean
	public RenlaNorUploadConfiguration getRenlaNorUploadConfiguration() {
		return uploadBeanScheme.getRenlaNorUploadConfiguration();
	}
	
	@Bean
	public UploadLoggingAdvisor getUploadLoggingAdvisor() {
		return uploadBeanScheme.getUploadLoggingAdvisor();
	}
	
	@Bean
	public SimpleMultipartFileItemFactory getSimpleMultipartFileItemFactory() {
		return uploadBeanScheme.getSimpleMultipartFileItemFactory();
	}
	
	@Bean
	public SimpleFileDtoFactory getSimpleFileDtoFactory() {
		return uploadBeanScheme.getSimpleFileDtoFactory();
	}
	
	@Bean
	public SimpleHttpSessionFileItemEncryptor getSimpleHttpSessionFileItemEncryptor() {
		return uploadBeanScheme.getSimpleHttpSessionFileItemEncryptor();
	}
	
	@Bean
	public MIMETypeUtil getMIMETypeUtil() {
		return uploadBeanScheme.getMIMETypeUtil();
	}
	
	@Bean
	public SCUploadConfiguration getSCUploadConfiguration() {
		return uploadBeanScheme.getSCUploadConfiguration();
	}
	
}
