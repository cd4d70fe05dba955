/*
 * Stores audit logs by passing each one to AuditLogRepo.
 */
package com.melnelor.dasc.audit.impl;

import com.melnelor.dasc.audit.api.AuditLogDmn;
import com.melnelor.dasc.audit.impl.jpa.AuditLogEntity;
import com.melnelor.dasc.audit.impl.jpa.AuditLogRepo;
import com.melnelor.dcc.security.api.audit.AuditLog;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class AuditLogDmnImpl implements AuditLogDmn {

    @Resource
    AuditLogRepo auditLogRepo;

    @Override
    public void add(AuditLog auditLog) {
        // The cast requires callers to pass an AuditLogEntity; any other AuditLog implementation
        // throws ClassCastException here.
        auditLogRepo.save((AuditLogEntity) auditLog);
    }
}
