/*
 * Integration tests for the tamper check, run against the full Spring context with real
 * repositories. Each test saves rows through UserRepo and FunctionRepo, then either calls
 * scheduledCheck to sweep them or publishes a user or function event. Assertions read shines back
 * through ShineDmn and audit logs through AuditLogRepo. Every test starts from empty tables, so
 * counts such as four shines or two logs come only from what that test saved. The static helpers
 * build unsaved entities and are shared with the other test classes in this package.
 */
package com.melnelor.dasc.shine.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;
import com.melnelor.dasc.audit.impl.jpa.AuditLogEntity;
import com.melnelor.dasc.audit.impl.jpa.AuditLogRepo;
import com.melnelor.dasc.authorization.api.FunctionAddedEvent;
import com.melnelor.dasc.authorization.api.FunctionChangedEvent;
import com.melnelor.dasc.authorization.api.FunctionDeletedEvent;
import com.melnelor.dasc.authorization.impl.jpa.FunctionEntity;
import com.melnelor.dasc.authorization.impl.jpa.FunctionRepo;
import com.melnelor.dasc.shine.api.Shine;
import com.melnelor.dasc.shine.api.ShineDmn;
import com.melnelor.dasc.shine.impl.jpa.ShineRepo;
import com.melnelor.dcc.security.api.account.UserAddedEvent;
import com.melnelor.dcc.security.api.account.UserChangedEvent;
import com.melnelor.dcc.security.api.account.UserLeftEvent;
import com.melnelor.dcc.security.auditLog.AuditLogServerity;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationEventPublisher;

@SpringBootTest
class ShineSvcImplTest {

    @Resource
    ShineSvcImpl shineSvc;

    @Resource
    UserRepo userRepo;

    @Resource
    FunctionRepo functionRepo;

    @Resource
    ShineRepo shineRepo;

    @Resource
    AuditLogRepo auditLogRepo;

    @Resource
    ShineDmn shineDmn;

    @Resource
    ApplicationEventPublisher publisher;

    @BeforeEach
    void clean() {
        userRepo.deleteAll();
        functionRepo.deleteAll();
        shineRepo.deleteAll();
        auditLogRepo.deleteAll();
    }

    /**
     * Leaves id unset so that save assigns a generated one.
     */
    static UserEntity user(String guid, String name) {
        UserEntity user = new UserEntity();
        user.setGuid(guid);
        user.setName(name);
        return user;
    }

    /**
     * Builds a function the same way: guid and name are set, and id is left for save to generate.
     */
    static FunctionEntity function(String guid, String name) {
        FunctionEntity function = new FunctionEntity();
        function.setGuid(guid);
        function.setName(name);
        return function;
    }

    /**
     * findAll returns an Iterable, so it is copied into a List to allow size checks and repeated
     * streaming.
     */
    List<AuditLogEntity> auditLogs() {
        return StreamSupport.stream(auditLogRepo.findAll().spliterator(), false).collect(Collectors.toList());
    }

    @Test
    void scheduledCheckAddsShinesThenWarnsOfTamperedRow() {
        UserEntity alice = userRepo.save(user("u1", "alice"));
        userRepo.save(user("u2", "bob"));
        functionRepo.save(function("f1", "查询"));
        functionRepo.save(function("f2", "修改"));

        // First sweep: no shines exist yet, so each of the four rows gets one, and the two logs
        // are expected to be one NORMAL summary per entity type.
        shineSvc.scheduledCheck();
        assertEquals(4, shineRepo.count());
        List<AuditLogEntity> logs = auditLogs();
        assertEquals(2, logs.size());
        assertTrue(logs.stream().allMatch(log -> log.getServerity() == AuditLogServerity.NORMAL.getType()));
        // Clears the first sweep's logs so that the second sweep's logs can be read on their own.
        auditLogRepo.deleteAll();

        // Renaming alice after her shine exists makes her row differ from its stored digest on the
        // next sweep.
        alice.setName("mallory");
        userRepo.save(alice);
        shineSvc.scheduledCheck();
        logs = auditLogs();
        // The tamper warning is the only log whose result is JSON. It holds the row's identity
        // and, for each changed field, the old and new values: here name goes from alice to
        // mallory.
        AuditLogEntity warning = logs.stream().filter(log -> log.getResult().startsWith("{")).findFirst().get();
        assertEquals(AuditLogServerity.WARNING.getType(), warning.getServerity());
        JSONObject diff = JSON.parseObject(warning.getResult());
        assertEquals("u1", diff.getString("identity"));
        assertEquals("mallory", diff.getJSONObject("name").getString("newValue"));
        assertEquals("alice", diff.getJSONObject("name").getString("oldValue"));
        // The filter excludes the warning itself, so only the user summary matches even if the
        // warning's event name ends the same way.
        AuditLogEntity userSummary = logs.stream().filter(log -> log.getEventName().endsWith("用户") && log != warning).findFirst().get();
        // bob still matches his shine and alice does not, giving one success and one failure, and
        // with that failure the summary is WARNING.
        assertTrue(userSummary.getResult().contains("成功[1]，失败[1]"), userSummary.getResult());
        assertEquals(AuditLogServerity.WARNING.getType(), userSummary.getServerity());
        AuditLogEntity functionSummary = logs.stream().filter(log -> log.getEventName().endsWith("功能")).findFirst().get();
        // Neither function changed, so both count as successes.
        assertTrue(functionSummary.getResult().contains("成功[2]，失败[0]"), functionSummary.getResult());
    }

    @Test
    void userAddedEventDigestMatchesScheduledCheck() {
        UserEntity alice = userRepo.save(user("u1", "alice"));
        publisher.publishEvent(new UserAddedEvent(alice));
        Shine shine = shineDmn.getBySubject("用户", "u1");
        // The shine created by the add event stores the fastjson text of the saved entity as its
        // original.
        assertEquals(JSON.toJSONString(alice), shine.getOriginal());

        // The sweep then finds one matching record and adds no second shine. This holds only if
        // the event and the sweep compute the digest the same way.
        shineSvc.scheduledCheck();
        assertEquals(1, shineRepo.count());
        assertTrue(auditLogs().stream().anyMatch(log -> log.getResult().startsWith("共[1]条记录，成功[1]，失败[0]")));
    }

    @Test
    void userChangedEventReplacesShineAndLeftEventAddsMissingOne() {
        UserEntity alice = userRepo.save(user("u1", "alice"));
        publisher.publishEvent(new UserAddedEvent(alice));
        // Keeps the old digest to show that the change event recomputes it.
        String oldDigest = shineDmn.getBySubject("用户", "u1").getDigger();
        alice.setName("alice2");
        publisher.publishEvent(new UserChangedEvent(userRepo.save(alice)));
        Shine shine = shineDmn.getBySubject("用户", "u1");
        assertNotEquals(oldDigest, shine.getDigger());
        assertTrue(shine.getOriginal().contains("alice2"));
        // Still one shine for u1: the change replaced the record instead of adding a second one.
        assertEquals(1, shineRepo.count());

        // bob never had an add event, so the left event is expected to create his shine rather
        // than require an existing one.
        publisher.publishEvent(new UserLeftEvent(userRepo.save(user("u2", "bob"))));
        assertTrue(shineDmn.getBySubject("用户", "u2").getOriginal().contains("bob"));
    }

    @Test
    void functionEventsAddReplaceAndDeleteShine() {
        FunctionEntity query = functionRepo.save(function("f1", "查询"));
        publisher.publishEvent(new FunctionAddedEvent(query));
        assertTrue(shineDmn.getBySubject("功能", "f1").getOriginal().contains("查询"));
        query.setName("搜索");
        publisher.publishEvent(new FunctionChangedEvent(functionRepo.save(query)));
        assertTrue(shineDmn.getBySubject("功能", "f1").getOriginal().contains("搜索"));
        assertEquals(1, shineRepo.count());

        // The delete event removes the shine even though the function row itself is still in the
        // table.
        publisher.publishEvent(new FunctionDeletedEvent(query));
        assertNull(shineDmn.getBySubject("功能", "f1"));
    }

    @Test
    void shineDmnSavesCopyFindsAndDeletesBySubject() {
        // A Mockito mock is saved instead of a ShineEntity, so save must accept any Shine
        // implementation; unstubbed getters such as getOriginal return null.
        Shine other = Mockito.mock(Shine.class);
        Mockito.when(other.getType()).thenReturn("用户");
        Mockito.when(other.getGuid()).thenReturn("x1");
        Mockito.when(other.getDigger()).thenReturn("d");
        shineDmn.save(other);
        // Uses the same guid x1 under another type. Records are keyed by type and guid together,
        // so this adds a second record instead of replacing the first.
        shineSvc.addShine("功能", "x1", "d2", "{}");

        assertEquals("d", shineDmn.getBySubject("用户", "x1").getDigger());
        assertEquals("d2", shineDmn.getBySubject("功能", "x1").getDigger());
        // Deleting by type and identity removes only the user record and keeps the function
        // record, which leaves a count of one.
        shineDmn.deleteByTypeAndIdentity("用户", "x1");
        assertNull(shineDmn.getBySubject("用户", "x1"));
        assertEquals(1, shineRepo.count());
    }
}
