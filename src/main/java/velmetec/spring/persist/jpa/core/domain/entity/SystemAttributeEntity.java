/*
 * Maps one system attribute row, keyed by tenId and sysAttrId through SystemAttributeEntity_PK,
 * with its data text in sysAttrDat; update is the only method here that changes that text after
 * load.
 */
package velmetec.spring.persist.jpa.core.domain.entity;

import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.key.SystemAttributeEntity_PK;
import velmetec.upload.persist.jpa.core.domain.entity.constant.UploadConst;

/**
 * One system attribute of a tenant: an id and its data (JSON for the upload settings).
 */
@Entity
@IdClass(SystemAttributeEntity_PK.class)
@Table(name = UploadConst.SYS_ATTR_TABLE)
public class SystemAttributeEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = UploadConst.SYS_ATTR_ID_COLUMN)
	private String sysAttrId;

	@Column(name = UploadConst.SYS_ATTR_DAT_COLUMN, length = 4000)
	private String sysAttrDat;

	protected SystemAttributeEntity() {

	}

	@Override
	public SystemAttributeEntity_PK getId() {
		// A new key object on each call, so compare keys with equals.
		return new SystemAttributeEntity_PK(getTenId(), sysAttrId);
	}

	public void update(Map param) {
		// Reads only the sysAttrDat key: an absent key stores null, and a value that is not a
		// String throws ClassCastException.
		this.sysAttrDat = (String) param.get("sysAttrDat");
	}

	public String getSysAttrId() {
		return sysAttrId;
	}

	public String getSysAttrDat() {
		return sysAttrDat;
	}
}
