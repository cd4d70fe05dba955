// Stand-in for the maker's security library class of the same name (not served by any registry): only the members this project calls.
package com.melnelor.dcc.security.api.audit;

import java.util.Date;

/**
 * 审计日志
 */
public interface AuditLog {

    void setStartTime(Date startTime);

    void setElapsedTime(long elapsedTime);

    void setEventType(int eventType);

    void setEventName(String eventName);

    void setServerity(int serverity);

    void setServerityName(String serverityName);

    void setEventGuid(String eventGuid);

    void setResult(String result);

    void setSuccess(boolean success);
}
