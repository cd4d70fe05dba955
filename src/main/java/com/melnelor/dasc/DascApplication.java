/*
 * Starts the Spring Boot service, scanning every package under com.melnelor, enabling scheduled
 * tasks and guarding them with ShedLock so a locked task runs on one node at a time; by default a
 * lock is held for at most one hour (PT1H).
 */
package com.melnelor.dasc;

import javax.sql.DataSource;

import net.javacrumbs.shedlock.core.LockProvider;
import net.javacrumbs.shedlock.provider.jdbctemplate.JdbcTemplateLockProvider;
import net.javacrumbs.shedlock.spring.annotation.EnableSchedulerLock;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 后端服务启动类
 *
 */
@SpringBootApplication(scanBasePackages = "com.melnelor")
@EnableScheduling
@EnableSchedulerLock(defaultLockAtMostFor = "PT1H")
public class DascApplication {

    public static void main(String[] args) {
        SpringApplication.run(DascApplication.class, args);
    }

    /**
     * 定时任务的分布式锁，记录在shedlock表中
     */
    @Bean
    public LockProvider lockProvider(DataSource dataSource) {
        // The locks are rows in the application's own database, reached through the same
        // DataSource.
        return new JdbcTemplateLockProvider(dataSource);
    }
}
