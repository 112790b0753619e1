/*
 * Composite key for an attachment: tenant id plus file uuid, set once by the public constructor.
 * The entity builds one from its own fields whenever its id is requested.
 */
package velmetec.upload.persist.jpa.core.domain.entity.key;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

public class Attachment_PK extends BaseKey {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6293798554945916358L;

	/**
	 * Names and types must match the entity's id properties for the IdClass mapping.
	 */
	private String tenId;
	private String athfUuid;

	protected Attachment_PK(){
		
	}
	
	public Attachment_PK(String tenId, String athfUuid){
		this.tenId = tenId;
		this.athfUuid = athfUuid;
	}

	public String getTenId() {
		return tenId;
	}

	public String getAthfUuid() {
		return athfUuid;
	}
	
}
