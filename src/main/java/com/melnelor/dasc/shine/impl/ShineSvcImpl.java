/*
 * Keeps a digest of each user and function record and rechecks it on a schedule, so a record whose
 * current JSON no longer matches its stored digest is reported. When dasc.shine.enabled is on,
 * user and function events serialize the event source to JSON, digest it, and then save, update or
 * remove the matching Shine through ShineDmn. A scheduled job, guarded by a lock, pages through
 * every user and function, digests each one again and compares the result with the stored digger.
 * On a mismatch it writes a warning audit log with a field-level diff, and each subject type also
 * gets a summary audit log. The digester is chosen once in afterPropertiesSet and is then shared
 * by the events and the check.
 */
package com.melnelor.dasc.shine.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.spring.common.context.SpringContextHolder;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dasc.audit.api.AuditLogDmn;
import com.melnelor.dasc.audit.impl.jpa.AuditLogEntity;
import com.melnelor.dasc.authorization.api.FunctionAddedEvent;
import com.melnelor.dasc.authorization.api.FunctionChangedEvent;
import com.melnelor.dasc.authorization.api.FunctionDeletedEvent;
import com.melnelor.dasc.authorization.api.FunctionDmn;
import com.melnelor.dasc.shine.api.Shine;
import com.melnelor.dasc.shine.api.ShineDmn;
import com.melnelor.dasc.shine.api.ShineSvc;
import com.melnelor.dasc.shine.impl.jpa.ShineEntity;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserAddedEvent;
import com.melnelor.dcc.security.api.account.UserChangedEvent;
import com.melnelor.dcc.security.api.account.UserLeftEvent;
import com.melnelor.dcc.security.api.audit.AuditLog;
import com.melnelor.dcc.security.api.authorization.Function;
import com.melnelor.dcc.security.api.encryption.Digestable;
import com.melnelor.dcc.security.auditLog.AuditLogServerity;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Resource;

import net.javacrumbs.shedlock.core.SchedulerLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.event.EventListener;
import org.springframework.data.domain.Page;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * shine service
 *
 */
@Component
public class ShineSvcImpl implements ShineSvc, InitializingBean {

    /**
     * Caps error logging: logError writes only the first 20 exceptions counted during one check of
     * a subject type, though the counter keeps counting past that.
     */
    private final int MAX_LOG_FOR_EXCEPTION = 20;

    Logger logger = LoggerFactory.getLogger(getClass());

    @Resource
    ShineDmn shineDmn;

    /**
     * userDmn and functionDmn serve both as data sources for the check and, through getEntityName,
     * as the type stored on each Shine.
     */
    @Resource
    UserDmn userDmn;

    @Resource
    FunctionDmn functionDmn;

    @Resource
    AuditLogDmn auditLogDmn;

    /**
     * Used only in afterPropertiesSet, to look up the optional digester bean by name.
     */
    @Resource
    SpringContextHolder springContextHolder;

    //是否启用防篡改检查
    @Value("${dasc.shine.enabled:false}")
    private boolean enableCheck;

    //批处理大小，默认100条记录
    @Value("${dasc.shine.batchSize:100}")
    private int batchSize;

    //检查计划，默认每日凌晨2:30:30启动
    @Value("${dasc.shine.schedule:30 30 2 * * ?}")
    private String schedule;

    /**
     * Empty by default, which keeps the Md5Digester; a non-empty name is resolved in
     * afterPropertiesSet.
     */
    @Value("${dasc.shine.digesterBeanName:}")
    private String digesterBeanName;

    /**
     * Replaced at most once, in afterPropertiesSet; both digest overloads, and therefore the
     * events and the scheduled check, go through it.
     */
    private Digestable digester = new Md5Digester();

    /**
     * 对文本进行摘要计算
     *
     * @param text 文本
     * @return 摘要字符串
     */
    private String digest(String text) {
        return digester.digest(text);
    }

    /**
     * 转为json字符串之后再计算摘要
     *
     * @param data 对象
     * @return 摘要字符串
     */
    private String digest(Object data) {
        // Digests exactly the string JSON.toJSONString produces, which is also what the handlers
        // store as original and what the scheduled check digests again, so all of them must
        // serialize the same way for digests to match.
        return digest(JSON.toJSONString(data));
    }

    /**
     * 定时执行防篡改检查，使用分布式锁避免多个节点重复执行
     */
    @Scheduled(cron = "${dasc.shine.schedule:30 30 2 * * ?}")
    @SchedulerLock(name = "anti-tamper", lockAtMostForString = "${dasc.shine.maxLockDuration:3600}", lockAtLeastForString = "${dasc.shine.minLockDuration:600}")
    public void scheduledCheck() {
        // With the flag off, the job still fires on its cron but returns at once.
        if (!enableCheck) {
            return;
        }
        logger.info("防篡改检查开始");
        //检查用户数据
        checkSubjectDigests(userDmn);
        //检查功能数据
        checkSubjectDigests(functionDmn);
        logger.info("防篡改检查结束");
    }

    /**
     * 检查相应类型的数据摘要是否正确
     *
     * @param subjectDmn 业务领域模型
     */
    private void checkSubjectDigests(GenericDmn subjectDmn) {
        // Taken before count(), so the elapsed time covers the whole check; it also becomes the
        // summary log's start time.
        Date startTime = new Date();
        //类型名称
        String subjectType = subjectDmn.getEntityName();
        //总数据行数
        long total = subjectDmn.count();
        //批量个数
        long batchNum = (total + batchSize - 1) / batchSize;
        //成功计数
        AtomicInteger successCount = new AtomicInteger(0);
        //失败计数
        AtomicInteger failCount = new AtomicInteger(0);
        //异常计数
        AtomicInteger exceptionCount = new AtomicInteger(0);
        // batchNum is total divided by batchSize, rounded up: 250 records with batchSize 100 give
        // (250+99)/100 = 3 pages. With 0 records the loop never runs, yet a summary audit log is
        // still written. batchSize must be positive, because zero makes the division throw. The
        // counters are AtomicInteger because the lambda below can only capture effectively final
        // variables.
        for (int batchIndex = 0; batchIndex < batchNum; batchIndex++) {
            // pageAll receives the 1-based batchNo, which is also the page number the logs report.
            int batchNo = batchIndex + 1;
            // An exception while reading one page is counted and logged, and the loop then goes on
            // to the next page rather than aborting the subject type.
            try {
                logger.debug("防篡改检查：{}，第[{}]页，共[{}]页，共[{}]条记录", subjectType, batchNo, batchNum, total);
                //分页批量获取业务对象的数据
                Page pageSubjects = subjectDmn.pageAll(batchNo, batchSize);
                //逐条进行摘要信息的检查
                pageSubjects.getContent().stream().forEach((subject) -> {
                    // Per-record try: one bad record is counted as an exception without stopping
                    // the rest of the page.
                    try {
                        //当前数据转为json字符串（注意：原有的对象顺序将被打乱）
                        String currentJsonStr = JSON.toJSONString(subject);
                        //当前数据解析成JSONObject对象，此处未进行重新排序
                        JSONObject currentJsonObj = JSON.parseObject(currentJsonStr);
                        // id and guid are read from the parsed JSON rather than from the typed
                        // object; guid is the key used to find the record's Shine.
                        String id = currentJsonObj.getString("id");
                        String guid = currentJsonObj.getString("guid");
                        logger.trace("防篡改检查：{}，id=[{}], guid=[{}]", subjectType, id, guid);
                        //当前数据json字符串的摘要计算
                        String newDigest = digest(currentJsonStr);
                        //获取数据的防篡改记录
                        Shine shine = shineDmn.getBySubject(subjectType, guid);
                        // A record with no Shine yet gets one built from its current state and is
                        // counted as neither success nor failure, so the counts need not add up to
                        // total.
                        if (shine == null) {
                            //数据防篡改记录不存在，则新增防篡改记录
                            addShine(subjectType, guid, newDigest, currentJsonStr);
                        } else {
                            //原有的防篡改记录中的数据摘要（发生过变更则摘要将不同）
                            JSONObject originalJsonObj = JSON.parseObject(shine.getOriginal());
                            // digger holds the digest saved by the last add or change event, or by
                            // an earlier check that created the record.
                            String oldDigest = shine.getDigger();
                            //校验数据摘要是否一致
                            if (newDigest.equals(oldDigest)) {
                                successCount.incrementAndGet();
                            } else {
                                // On a mismatch, the stored original is diffed against the current
                                // JSON and written as a separate warning audit log. The stored
                                // Shine is left unchanged, so the same record is reported again on
                                // every run until an event updates it.
                                failCount.getAndIncrement();
                                //获取数据变更差异
                                JSONObject json = diff(currentJsonObj, originalJsonObj);
                                //差异信息增加流水编号（guid）属性
                                json.put("identity",guid);
                                //添加审计日志，说明该数据存在过篡改
                                addAuditLog(subjectType, exceptionCount, false, new Date(), 0, json.toJSONString());
                                logger.trace("防篡改检查失败：{}，id=[{}], guid=[{}]", subjectType, id, guid);
                            }
                        }
                    } catch (Exception e1) {
                        // exceptionCount is shared by record, page and audit-log errors, so the
                        // logging cap of 20 applies across all of them for this subject type.
                        logError(exceptionCount.incrementAndGet(), e1, "防篡改检查异常：" + subjectType + "，处理第[" + batchNo + "]页数据出错");
                    }
                });
            } catch (Exception e) {
                logError(exceptionCount.incrementAndGet(), e, "防篡改检查异常：" + subjectType + "，读取第[" + batchNo + "]页数据出错");
            }
        }
        long elapsedTime = new Date().getTime() - startTime.getTime();
        //得到检查的结果信息：包括总数、成功数、失败数、异常数等指标
        String result = String.format("共[%s]条记录，成功[%s]，失败[%s]，异常[%s]，耗时：%sms"
                , total
                , successCount.get()
                , failCount.get()
                , exceptionCount.get()
                , elapsedTime);
        logger.debug("防篡改检查结果：{}，{}", subjectType, result);
        // The summary is a WARNING only when some digest mismatched; exceptions alone still
        // produce a NORMAL, successful summary.
        addAuditLog(subjectType, exceptionCount, failCount.get() == 0, startTime, elapsedTime, result);
    }

    /**
     * Receives the count already incremented, so with the cap of 20 the 21st and later exceptions
     * are counted but not logged.
     */
    private void logError(int exceptionCount, Exception e, String message) {
        if (exceptionCount <= MAX_LOG_FOR_EXCEPTION) {
            logger.error(message, e);
        }
    }

    /**
     * 添加审计日志
     *
     * @param subjectType    数据类型
     * @param exceptionCount 异常次数
     * @param success        是否成功
     * @param startTime      开始时间
     * @param elapsedTime    耗时
     * @param result         结果
     */
    public void addAuditLog(String subjectType, AtomicInteger exceptionCount, boolean success, Date startTime, long elapsedTime, String result) {
        // A failure to write the audit log is caught and counted into the caller's exceptionCount,
        // so it never aborts the check.
        try {
            AuditLog checkLog = new AuditLogEntity();
            checkLog.setStartTime(startTime);
            checkLog.setElapsedTime(elapsedTime);
            checkLog.setEventType(1);
            checkLog.setEventName("系统日志");
            // success picks the severity, NORMAL when true and WARNING when false; per-record
            // tamper logs always pass false.
            AuditLogServerity serverity = success ? AuditLogServerity.NORMAL : AuditLogServerity.WARNING;
            checkLog.setServerity(serverity.getType());
            checkLog.setServerityName(serverity.getName());
            // Every check log carries the same eventGuid, which matches the lock name, whatever
            // the subject type.
            checkLog.setEventGuid("anti-tamper");
            checkLog.setEventName("数据防篡改检查：" + subjectType);
            checkLog.setResult(result);
            checkLog.setSuccess(success);
            auditLogDmn.add(checkLog);
        } catch (Exception e) {
            logError(exceptionCount.incrementAndGet(), e, "记录审计日志出错");
        }
    }

    /**
     * On user added.
     *
     * @param event the event
     */
    @Override
    @EventListener(UserAddedEvent.class)
    public void onUserAdded(ApplicationEvent event) {
        // Each handler returns at once when checking is disabled, so no Shine is written or
        // changed while the flag is off; the next enabled scheduled check then creates any that
        // are missing.
        if (!enableCheck) {
            return;
        }
        // The event source is cast directly, so a source that is not a User throws
        // ClassCastException out of the listener.
        User user = (User) event.getSource();
        // The digest and the stored original both come from serializing the same user object, so a
        // new record starts out matching.
        addShine(userDmn.getEntityName(), user.getGuid(), digest(user), JSON.toJSONString(user));
    }

    /**
     * On user change.
     *
     * @param event the event
     */
    @Override
    @EventListener({UserChangedEvent.class, UserLeftEvent.class})
    public void onUserChanged(ApplicationEvent event) {
        if (!enableCheck) {
            return;
        }
        User user = (User) event.getSource();
        // Handles both change and leave events; modifyShine falls back to adding a record when
        // none exists for the guid.
        modifyShine(userDmn.getEntityName(), user.getGuid(), digest(user), JSON.toJSONString(user));
    }

    /**
     * On function added.
     *
     * @param event the event
     */
    @Override
    @EventListener(FunctionAddedEvent.class)
    public void onFunctionAdded(ApplicationEvent event) {
        if (!enableCheck) {
            return;
        }
        Function function = (Function) event.getSource();
        addShine(functionDmn.getEntityName(), function.getGuid(), digest(function), JSON.toJSONString(function));
    }

    /**
     * On function change.
     *
     * @param event the event
     */
    @Override
    @EventListener(FunctionChangedEvent.class)
    public void onFunctionChanged(ApplicationEvent event) {
        if (!enableCheck) {
            return;
        }
        Function function = (Function) event.getSource();
        modifyShine(functionDmn.getEntityName(), function.getGuid(), digest(function), JSON.toJSONString(function));
    }

    /**
     * On function delete.
     *
     * @param event the event
     */
    @Override
    @EventListener(FunctionDeletedEvent.class)
    public void onFunctionDeleted(ApplicationEvent event) {
        if (!enableCheck) {
            return;
        }
        Function function = (Function) event.getSource();
        // Function deletion removes the Shine by type and guid together.
        deleteShine(functionDmn.getEntityName(), function.getGuid());
    }

    /**
     * 添加防篡改
     *
     * @param subjectType     数据类型
     * @param subjectIdentity 数据唯一id
     * @param digger          数据摘要（签名）
     * @param original        原始数据
     * @return 防篡改
     */
    public Shine addShine(String subjectType, String subjectIdentity, String digger, String original) {
        // Called by the add events, by modifyShine when nothing is found, and by the scheduled
        // check for records without a Shine; it returns whatever shineDmn.save returns.
        Shine shine = new ShineEntity();
        shine.setType(subjectType);
        shine.setGuid(subjectIdentity);
        shine.setDigger(digger);
        shine.setOriginal(original);
        return shineDmn.save(shine);
    }

    /**
     * 编辑防篡改
     *
     * @param subjectType     数据类型
     * @param subjectIdentity 数据唯一id
     * @param digger          摘要（签名）
     * @param original        原始数据
     * @return 防篡改
     */
    public Shine modifyShine(String subjectType, String subjectIdentity, String digger, String original) {
        // Looks up by guid only, through the inherited getByGuid. If a record is found, only
        // digger and original change, and its id, type and guid are kept.
        Shine shine = shineDmn.getByGuid(subjectIdentity);
        if (shine == null) {
            return addShine(subjectType, subjectIdentity, digger, original);
        } else {
            shine.setDigger(digger);
            shine.setOriginal(original);
            return shineDmn.save(shine);
        }
    }

    /**
     * 删除防篡改
     *
     * @param subjectType     数据类型
     * @param subjectIdentity 数据唯一id
     */
    public void deleteShine(String subjectType, String subjectIdentity) {
        shineDmn.deleteByTypeAndIdentity(subjectType, subjectIdentity);
    }

    /**
     * 对差异部分生成json对象
     * @param newObject 变更后的json
     * @param oldObject 变更前的json
     * @return 差异json对象
     */
    private JSONObject diff(JSONObject newObject, JSONObject oldObject) {
        // Builds one entry per differing key, holding newValue, oldValue or both, where null
        // counts as absent. For example, new {a:1,b:2} against old {a:1,c:3} skips a, adds
        // b:{newValue:2} in the first loop and c:{oldValue:3} in the second.
        JSONObject result = new JSONObject();
        //逐个遍历变更后的json
        for (Map.Entry entry : newObject.entrySet()) {
            Object newValue = entry.getValue();
            Object oldValue = oldObject.get(entry.getKey());
            // A key whose two values are both null, or equal by equals, is not reported; nested
            // objects are compared as a whole.
            if (newValue == null && oldValue == null) {
                continue;
            } else if (newValue != null && oldValue != null && newValue.equals(oldValue)) {
                continue;
            }else{
                //属性值发生变更，构建差异json对象
                JSONObject json = new JSONObject();
                if(newValue!=null){
                    json.put("newValue",newValue);
                }
                if(oldValue!=null){
                    json.put("oldValue",oldValue);
                }
                //加入差异json对象
                result.put(entry.getKey().toString(),json);
            }
        }
        //增加变更前的json才具有且变更后的json不具有的属性
        for (Map.Entry entry : oldObject.entrySet()) {
            // Only keys whose new value is null are added here; keys present in both with
            // different values were already handled by the first loop.
            Object newValue = newObject.get(entry.getKey());
            Object oldValue = entry.getValue();
            if(oldValue!=null && newValue==null){
                //属性值发生变更，构建差异json对象
                JSONObject json = new JSONObject();
                json.put("oldValue",oldValue);
                //加入差异json对象
                result.put(entry.getKey().toString(),json);
            }
        }
        return result;
    }

    @Override
    public void afterPropertiesSet() {
        // Spring calls this once after injection, so the @Value fields and springContextHolder are
        // already set; an empty name keeps the Md5Digester.
        if (StringUtil.isNotEmpty(digesterBeanName)) {
            Object bean = springContextHolder.getBean(digesterBeanName);
            // A bean of the wrong type is not fatal: a warning is logged and the default digester
            // stays.
            if (bean instanceof Digestable) {
                this.digester = (Digestable) bean;
            } else {
                logger.warn("标识为[{}]的对象未实现{}接口，将使用默认的摘要算法", digesterBeanName, Digestable.class.getName());
            }
        }
        if (enableCheck) {
            // schedule is read from the same property and default as the @Scheduled cron, so the
            // logged plan matches the one in use; the field is used nowhere else.
            logger.info("信息防篡改已开启：定时计划[{}]，批次大小[{}]，算法对象名称[{}]，算法类名[{}]", schedule, batchSize, digesterBeanName, digester.getClass().getName());
        }
    }
}
