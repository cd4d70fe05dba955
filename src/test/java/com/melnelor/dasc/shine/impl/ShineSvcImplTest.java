package com.melnelor.dasc.shine.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;
import com.melnelor.dasc.audit.impl.jpa.AuditLogEntity;
import com.melnelor.dasc.audit.impl.jpa.AuditLogRepo;
import com.melnelor.dasc.authorization.impl.jpa.FunctionEntity;
import com.melnelor.dasc.authorization.impl.jpa.FunctionRepo;
import com.melnelor.dasc.shine.impl.jpa.ShineRepo;
import com.melnelor.dcc.security.auditLog.AuditLogServerity;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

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

    @BeforeEach
    void clean() {
        userRepo.deleteAll();
        functionRepo.deleteAll();
        shineRepo.deleteAll();
        auditLogRepo.deleteAll();
    }

    static UserEntity user(String guid, String name) {
        UserEntity user = new UserEntity();
        user.setGuid(guid);
        user.setName(name);
        return user;
    }

    static FunctionEntity function(String guid, String name) {
        FunctionEntity function = new FunctionEntity();
        function.setGuid(guid);
        function.setName(name);
        return function;
    }

    List<AuditLogEntity> auditLogs() {
        return StreamSupport.stream(auditLogRepo.findAll().spliterator(), false).collect(Collectors.toList());
    }

    @Test
    void scheduledCheckAddsShinesThenWarnsOfTamperedRow() {
        UserEntity alice = userRepo.save(user("u1", "alice"));
        userRepo.save(user("u2", "bob"));
        functionRepo.save(function("f1", "查询"));
        functionRepo.save(function("f2", "修改"));

        shineSvc.scheduledCheck();
        assertEquals(4, shineRepo.count());
        List<AuditLogEntity> logs = auditLogs();
        assertEquals(2, logs.size());
        assertTrue(logs.stream().allMatch(log -> log.getServerity() == AuditLogServerity.NORMAL.getType()));
        auditLogRepo.deleteAll();

        alice.setName("mallory");
        userRepo.save(alice);
        shineSvc.scheduledCheck();
        logs = auditLogs();
        AuditLogEntity warning = logs.stream().filter(log -> log.getResult().startsWith("{")).findFirst().get();
        assertEquals(AuditLogServerity.WARNING.getType(), warning.getServerity());
        JSONObject diff = JSON.parseObject(warning.getResult());
        assertEquals("u1", diff.getString("identity"));
        assertEquals("mallory", diff.getJSONObject("name").getString("newValue"));
        assertEquals("alice", diff.getJSONObject("name").getString("oldValue"));
        AuditLogEntity userSummary = logs.stream().filter(log -> log.getEventName().endsWith("用户") && log != warning).findFirst().get();
        assertTrue(userSummary.getResult().contains("成功[1]，失败[1]"), userSummary.getResult());
        assertEquals(AuditLogServerity.WARNING.getType(), userSummary.getServerity());
        AuditLogEntity functionSummary = logs.stream().filter(log -> log.getEventName().endsWith("功能")).findFirst().get();
        assertTrue(functionSummary.getResult().contains("成功[2]，失败[0]"), functionSummary.getResult());
    }
}
