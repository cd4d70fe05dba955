/*
 * Checks that scheduledCheck covers every page when dasc.shine.batchSize is smaller than the
 * number of rows. Five users with a batch size of two span pages of two, two and one, and each
 * user must end up with a shine.
 */
package com.melnelor.dasc.shine.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.melnelor.dasc.account.impl.jpa.UserRepo;
import com.melnelor.dasc.shine.api.ShineDmn;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * 批次大小小于记录数时检查每一页
 */
@SpringBootTest(properties = "dasc.shine.batchSize=2")
class ShineCheckBatchTest {

    @Resource
    ShineSvcImpl shineSvc;

    @Resource
    UserRepo userRepo;

    @Resource
    ShineDmn shineDmn;

    @Test
    void everyPageIsChecked() {
        for (int i = 1; i <= 5; i++) {
            userRepo.save(ShineSvcImplTest.user("u" + i, "user" + i));
        }
        shineSvc.scheduledCheck();
        for (int i = 1; i <= 5; i++) {
            assertEquals("u" + i, shineDmn.getBySubject("用户", "u" + i).getGuid());
        }
    }

}
