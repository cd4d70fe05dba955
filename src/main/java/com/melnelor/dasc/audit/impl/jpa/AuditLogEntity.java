/*
 * JPA entity for one audit log record: when an event started, how long it took, its type and name,
 * a severity code with its name, the guid of the related event, a result text and a success flag.
 * Values are written through the AuditLog setters; getters exist only for eventName, serverity and
 * result, the fields the tests read back.
 */
package com.melnelor.dasc.audit.impl.jpa;

import com.melnelor.dcc.security.api.audit.AuditLog;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;

/**
 * 审计日志
 *
 */
@Entity
public class AuditLogEntity implements AuditLog {

    @Id
    @GeneratedValue
    private Integer id;

    private Date startTime;

    //耗时，毫秒
    private long elapsedTime;

    private int eventType;

    private String eventName;

    /**
     * Holds an AuditLogServerity type code: 0 for NORMAL and 1 for WARNING.
     */
    private int serverity;

    private String serverityName;

    private String eventGuid;

    @Lob
    private String result;

    private boolean success;

    @Override
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    @Override
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getServerity() {
        return serverity;
    }

    @Override
    public void setServerity(int serverity) {
        this.serverity = serverity;
    }

    @Override
    public void setServerityName(String serverityName) {
        this.serverityName = serverityName;
    }

    @Override
    public void setEventGuid(String eventGuid) {
        this.eventGuid = eventGuid;
    }

    public String getResult() {
        return result;
    }

    @Override
    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public void setSuccess(boolean success) {
        this.success = success;
    }
}
