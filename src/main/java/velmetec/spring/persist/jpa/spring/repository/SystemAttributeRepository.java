/*
 * Spring Data JPA repository for SystemAttributeEntity with no methods of its own; findById and
 * the like take a SystemAttributeEntity_PK built from tenId and sysAttrId.
 */
package velmetec.spring.persist.jpa.spring.repository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

import velmetec.spring.persist.jpa.core.domain.entity.SystemAttributeEntity;
import velmetec.spring.persist.jpa.core.domain.entity.key.SystemAttributeEntity_PK;

@Repository
public interface SystemAttributeRepository extends JpaRepository<SystemAttributeEntity, SystemAttributeEntity_PK> {

}
