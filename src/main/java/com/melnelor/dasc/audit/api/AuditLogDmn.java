/*
 * Domain interface for recording one audit log entry at a time.
 */
package com.melnelor.dasc.audit.api;

import com.melnelor.dcc.security.api.audit.AuditLog;

public interface AuditLogDmn {

    /**
     * 添加审计日志
     *
     * @param auditLog 审计日志
     */
    void add(AuditLog auditLog);
}
