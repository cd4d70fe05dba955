/*
 * Spring Data CRUD repository for AuditLogEntity, keyed by Integer, without guid lookup.
 */
package com.melnelor.dasc.audit.impl.jpa;

import org.springframework.data.repository.CrudRepository;

public interface AuditLogRepo extends CrudRepository<AuditLogEntity, Integer> {
}
