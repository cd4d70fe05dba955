/*
 * Checks that naming a Digestable bean in dasc.shine.digesterBeanName makes the shine digest come
 * from that bean. A test-only configuration adds a bean whose digest is the text's length; the
 * test publishes a user add event and compares the stored digest with the expected one.
 */
package com.melnelor.dasc.shine.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;
import com.melnelor.dasc.shine.api.ShineDmn;
import com.melnelor.dcc.security.api.account.UserAddedEvent;
import com.melnelor.dcc.security.api.encryption.Digestable;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Bean;

/**
 * dasc.shine.digesterBeanName指定的摘要算法
 */
@SpringBootTest(properties = "dasc.shine.digesterBeanName=lengthDigester")
class ShineDigesterTest {

    /**
     * The bean takes its name from the method name lengthDigester, which is the name the property
     * refers to.
     */
    @TestConfiguration
    static class DigesterConfig {
        @Bean
        Digestable lengthDigester() {
            return text -> "length-" + text.length();
        }
    }

    @Resource
    UserRepo userRepo;

    @Resource
    ShineDmn shineDmn;

    @Resource
    ApplicationEventPublisher publisher;

    @Test
    void namedDigestableBeanReplacesMd5() {
        UserEntity user = userRepo.save(ShineSvcImplTest.user("u1", "alice"));
        publisher.publishEvent(new UserAddedEvent(user));
        // The digest input is the fastjson text of the saved user, so a 40-character string would
        // give length-40.
        assertEquals("length-" + JSON.toJSONString(user).length(), shineDmn.getBySubject("用户", "u1").getDigger());
    }
}
