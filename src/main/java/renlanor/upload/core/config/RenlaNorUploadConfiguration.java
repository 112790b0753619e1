/*
 * A mutable settings bean for uploads whose fields start with built-in defaults and can be
 * replaced through setters, which store values as given with no parsing or validation. The root
 * location is read from the "java.io.tmpdir" system property each time an instance is created, so
 * it follows that property at construction time rather than at first use.
 */
package renlanor.upload.core.config;

import java.io.File;

public class RenlaNorUploadConfiguration {

    /**
     * Exposed as getIsInMemoryStream/setIsInMemoryStream rather than an is-getter, so
     * JavaBeans-style binding sees a property named "isInMemoryStream", not "inMemoryStream".
     */
    private boolean isInMemoryStream = false;
    /**
     * Kept as text with a unit suffix, such as "100MB"; nothing in this class converts it to a
     * byte count.
     */
    private String maxFileSize = "100MB";
    /**
     * A comma-separated list with no spaces between entries; a caller that splits on "," gets
     * entries such as "jpg" and "gif" without trimming.
     */
    private String extension = "jpg,gif,png,tif,bmp,zip,txt,xls,doc,ppt,xlsx,docx,pptx,rtf,gul,hwp,pdf,mht,eml";
    private File rootLocation = new File(System.getProperty("java.io.tmpdir"));
    /**
     * A year/month/day pattern string; no formatting or path building happens in this class.
     */
    private String parametrizedPaths = "yyyy/MM/dd";
    private boolean fileSystemEnabled = true;
    private boolean dbmsEnabled = false;
    private boolean loggingEnabled = true;
    /**
     * Negative sense: true turns the feature off, whereas the other boolean flags here turn
     * features on when true.
     */
    private boolean fileSystemChainedManagementDisabled = false;

    public String getMaxFileSize() {
        return this.maxFileSize;
    }

    public void setMaxFileSize(String maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public String getExtension() {
        return this.extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public File getRootLocation() {
        return this.rootLocation;
    }

    public void setRootLocation(File rootLocation) {
        this.rootLocation = rootLocation;
    }

    public String getParametrizedPaths() {
        return parametrizedPaths;
    }

    public void setParametrizedPaths(String parametrizedPaths) {
        this.parametrizedPaths = parametrizedPaths;
    }

    public boolean isFileSystemEnabled() {
        return this.fileSystemEnabled;
    }

    public void setFileSystemEnabled(boolean fileSystemEnabled) {
        this.fileSystemEnabled = fileSystemEnabled;
    }

    public boolean isDbmsEnabled() {
        return this.dbmsEnabled;
    }

    public void setDbmsEnabled(boolean dbmsEnabled) {
        this.dbmsEnabled = dbmsEnabled;
    }

    public boolean isLoggingEnabled() {
        return this.loggingEnabled;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public boolean isFileSystemChainedManagementDisabled() {
        return this.fileSystemChainedManagementDisabled;
    }

    public void setFileSystemChainedManagementDisabled(boolean fileSystemChainedManagementDisabled) {
        this.fileSystemChainedManagementDisabled = fileSystemChainedManagementDisabled;
    }

    public boolean getIsInMemoryStream() {
        return this.isInMemoryStream;
    }

    public void setIsInMemoryStream(boolean isInMemoryStream) {
        this.isInMemoryStream = isInMemoryStream;
    }

}
