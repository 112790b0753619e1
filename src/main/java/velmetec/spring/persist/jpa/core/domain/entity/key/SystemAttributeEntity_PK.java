/*
 * Composite key pairing a tenant id with a system attribute id. Both values are set only by the
 * public constructor and are exposed read-only through getters.
 */
package velmetec.spring.persist.jpa.core.domain.entity.key;

public class SystemAttributeEntity_PK extends BaseKey {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6293798554945916358L;

	private String tenId;

	private String sysAttrId;

	/**
	 * Leaves both fields null.
	 */
	protected SystemAttributeEntity_PK() {

	}

	public SystemAttributeEntity_PK(String tenId, String sysAttrId) {
		this.tenId = tenId;
		this.sysAttrId = sysAttrId;
	}

	public String getTenId() {
		return tenId;
	}

	public String getSysAttrId() {
		return sysAttrId;
	}

}
