/*
 * Holds the limits and behaviour switches for uploads as plain fields with defaults, each readable
 * and writable through a getter and setter pair. Sizes are stored as unit-suffixed strings and
 * lists as comma-separated strings, so conversion and splitting happen wherever these values are
 * read. Setters accept any value, including null, and do not check one setting against another.
 */
package renlanor.upload.core.config;

/**
 * The {@code SCUploadConfiguration} class holds the configurations used
 * in {@code SCUpload} configuration classes.
 */
public class SCUploadConfiguration {

    /**
     * Per-file upper bound as text; with the defaults it is 10GB, while the total bound below is
     * 100MB, and nothing here reconciles the two.
     */
    private String maxFileSize = "10GB";
    /**
     * Lower bound written with a word unit ("0bytes") rather than a letter suffix, so a parser of
     * these strings must accept both forms.
     */
    private String minFileSize = "0bytes";
    private String maxTotalFileSize = "100MB";
    /**
     * A plain count rather than a size string; zero or negative values are stored unchanged.
     */
    private int maxTotalFileCount = 100;
    private String extension = "jpg,gif,png,tif,bmp,zip,txt,xls,doc,ppt,xlsx,docx,pptx,rtf,gul,hwp,pdf,mht,eml";
    /**
     * Despite its name, this holds a comma-separated list of extensions such as "jsp" and "exe"
     * rather than whole file names.
     */
    private String restrictFileName = "html,jsp,java,class,js,exe";

    private boolean preventDuplicate = false;
    private boolean autoUpload = false;
    /**
     * Free text with no enum or check limiting it; "async" is only the default.
     */
    private String uploadType = "async";
    /**
     * Free text like uploadType; the default is "multipart".
     */
    private String contentFormat = "multipart";

    public String getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(String maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public String getMinFileSize() {
        return minFileSize;
    }

    public void setMinFileSize(String minFileSize) {
        this.minFileSize = minFileSize;
    }

    public String getMaxTotalFileSize() {
        return maxTotalFileSize;
    }

    public void setMaxTotalFileSize(String maxTotalFileSize) {
        this.maxTotalFileSize = maxTotalFileSize;
    }

    public int getMaxTotalFileCount() {
        return maxTotalFileCount;
    }

    public void setMaxTotalFileCount(int maxTotalFileCount) {
        this.maxTotalFileCount = maxTotalFileCount;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getRestrictFileName() {
        return restrictFileName;
    }

    public void setRestrictFileName(String restrictFileName) {
        this.restrictFileName = restrictFileName;
    }

    public boolean isPreventDuplicate() {
        return preventDuplicate;
    }

    public void setPreventDuplicate(boolean preventDuplicate) {
        this.preventDuplicate = preventDuplicate;
    }

    public boolean isAutoUpload() {
        return autoUpload;
    }

    public void setAutoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public String getContentFormat() {
        return contentFormat;
    }

    public void setContentFormat(String contentFormat) {
        this.contentFormat = contentFormat;
    }
}
