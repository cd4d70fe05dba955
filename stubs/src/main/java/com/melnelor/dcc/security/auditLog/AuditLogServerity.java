// Stand-in for the maker's security library class of the same name (not served by any registry): only the members this project calls.
package com.melnelor.dcc.security.auditLog;

/**
 * 审计日志级别
 */
public enum AuditLogServerity {
    NORMAL(0, "正常"),
    WARNING(1, "警告");

    private final int type;

    private final String name;

    AuditLogServerity(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
