package velmetec.spring.persist.jpa.core.domain.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.EntityListeners;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.beans.factory.annotation.Autowired;

import renlanor.log.web.ILogAuth;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

/**
 * Columns every table has: the tenant, which is part of each key, who made and changed the row and
 * when, its status and a remark. The tenant and the user are the signed-in user's.
 */
@MappedSuperclass
@EntityListeners(BaseEntity.SessionListener.class)
public abstract class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String tenId;

	private String regrId;

	@Temporal(TemporalType.TIMESTAMP)
	private Date regDttm;

	private String modrId;

	@Temporal(TemporalType.TIMESTAMP)
	private Date modDttm;

	private String sts = "A";

	private String rmk;

	public abstract BaseKey getId();

	protected void updateSts(String sts) {
		this.sts = sts;
	}

	public String getTenId() {
		return tenId;
	}

	public String getSts() {
		return sts;
	}

	/**
	 * Stamps the signed-in user's tenant and id; Spring creates it for Hibernate.
	 */
	public static class SessionListener {

		@Autowired
		private ILogAuth auth;

		@PrePersist
		public void prePersist(BaseEntity entity) {
			if (entity.tenId == null) {
				entity.tenId = auth.getTenant();
			}
			entity.regrId = auth.getUserId();
			entity.regDttm = new Date();
			preUpdate(entity);
		}

		@PreUpdate
		public void preUpdate(BaseEntity entity) {
			entity.modrId = auth.getUserId();
			entity.modDttm = new Date();
		}
	}
}
