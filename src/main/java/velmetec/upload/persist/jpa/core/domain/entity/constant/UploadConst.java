/*
 * String constants for the upload module. Upper-case values name tables and columns used by the
 * JPA mappings, and lower-case values are plain keys.
 */
package velmetec.upload.persist.jpa.core.domain.entity.constant;

public class UploadConst {

	public static final String ATHF_TABLE = "ATHF";

	/**
	 * The SYS_ATTR constants serve a separate system attribute table, not the attachment table.
	 */
	public static final String SYS_ATTR_TABLE = "SYS_ATTR";

	public static final String ATHF_UUID_COLUMN = "ATHF_UUID";

	public static final String ATHG_UUID_COLUMN = "ATHG_UUID";

	public static final String ATHF_ORIG_NM_COLUMN = "ATHF_ORIG_NM";

	public static final String ATHF_NM_COLUMN = "ATHF_NM";

	public static final String ATHF_PATH_COLUMN = "ATHF_PATH";

	public static final String ATHF_SIZE_COLUMN = "ATHF_SIZE";

	public static final String ATHF_ORIG_DAT_COLUMN = "ATHF_ORIG_DAT";

	public static final String SORT_COLUMN = "SORT";

	public static final String SYS_ATTR_ID_COLUMN = "SYS_ATTR_ID";

	public static final String SYS_ATTR_DAT_COLUMN = "SYS_ATTR_DAT";

	/**
	 * Holds a property name, not a column name.
	 */
	public static final String SYS_ATTR_ID = "sysAttrId";

	/**
	 * From here on the values are lower-case plain names, not table or column names.
	 */
	public static final String ZIP_NM = "zip_nm";

	public static final String ATT_CD = "att_cd";

	public static final String ATT_NM = "att_nm";

	public static final String LOG_ID = "log_id";

	public static final String CONTROLLER_CLASS = "controller_class";

	public static final String METHOD_NAME = "method_name";

	public static final String MENU_CODE = "menu_code";

	public static final String REMOTE_ADDRESS = "remote_address";

}
