/*
 * User domain component. The count, paging and guid lookup inherited from GenericDmnImpl all go
 * through getRepository, which hands them the injected UserRepo.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class UserDmnImpl extends GenericDmnImpl<UserEntity, Integer> implements UserDmn {

    @Resource
    UserRepo userRepo;

    @Override
    public String getEntityName() {
        // This label is also the shine type under which the tests look up user records.
        return "用户";
    }

    public GuidCrudRepository<UserEntity, Integer> getRepository() {
        return userRepo;
    }
}
