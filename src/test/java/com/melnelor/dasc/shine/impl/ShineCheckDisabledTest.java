/*
 * Checks that with dasc.shine.enabled set to false, scheduledCheck writes no shine and no audit
 * log, even though a user row exists.
 */
package com.melnelor.dasc.shine.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.melnelor.dasc.account.impl.jpa.UserRepo;
import com.melnelor.dasc.audit.impl.jpa.AuditLogRepo;
import com.melnelor.dasc.shine.impl.jpa.ShineRepo;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * 未启用时不检查
 */
@SpringBootTest(properties = "dasc.shine.enabled=false")
class ShineCheckDisabledTest {

    @Resource
    ShineSvcImpl shineSvc;

    @Resource
    UserRepo userRepo;

    @Resource
    ShineRepo shineRepo;

    @Resource
    AuditLogRepo auditLogRepo;

    @Test
    void disabledCheckWritesNothing() {
        userRepo.save(ShineSvcImplTest.user("u1", "alice"));
        shineSvc.scheduledCheck();
        // The zero counts assume this context starts with empty shine and audit tables, since
        // nothing here clears them.
        assertEquals(0, shineRepo.count());
        assertEquals(0, auditLogRepo.count());
    }
}
