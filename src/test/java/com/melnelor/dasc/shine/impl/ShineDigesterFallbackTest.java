/*
 * Checks that when dasc.shine.digesterBeanName names a bean that does not implement Digestable,
 * the digest falls back to Md5Digester. The property points at the user domain bean; the test
 * publishes a user add event and compares the stored digest with Md5Digester's digest of the
 * user's JSON.
 */
package com.melnelor.dasc.shine.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;
import com.melnelor.dasc.shine.api.ShineDmn;
import com.melnelor.dcc.security.api.account.UserAddedEvent;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationEventPublisher;

/**
 * dasc.shine.digesterBeanName指定的对象未实现摘要算法接口时使用md5
 */
@SpringBootTest(properties = "dasc.shine.digesterBeanName=userDmnImpl")
class ShineDigesterFallbackTest {

    @Resource
    UserRepo userRepo;

    @Resource
    ShineDmn shineDmn;

    @Resource
    ApplicationEventPublisher publisher;

    @Test
    void beanThatIsNotDigestableLeavesMd5() {
        // userDmnImpl is Spring's default bean name for the UserDmnImpl component, so the named
        // bean exists but has no digest method.
        UserEntity user = userRepo.save(ShineSvcImplTest.user("u1", "alice"));
        publisher.publishEvent(new UserAddedEvent(user));
        assertEquals(new Md5Digester().digest(JSON.toJSONString(user)), shineDmn.getBySubject("用户", "u1").getDigger());
    }
}
