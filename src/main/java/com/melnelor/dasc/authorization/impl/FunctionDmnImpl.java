/*
 * Function domain component. The count, paging and guid lookup inherited from GenericDmnImpl all
 * go through getRepository, which hands them the injected FunctionRepo.
 */
package com.melnelor.dasc.authorization.impl;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.authorization.api.FunctionDmn;
import com.melnelor.dasc.authorization.impl.jpa.FunctionEntity;
import com.melnelor.dasc.authorization.impl.jpa.FunctionRepo;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class FunctionDmnImpl extends GenericDmnImpl<FunctionEntity, Integer> implements FunctionDmn {

    @Resource
    FunctionRepo functionRepo;

    @Override
    public String getEntityName() {
        // This label is also the shine type under which the tests look up function records.
        return "功能";
    }

    public GuidCrudRepository<FunctionEntity, Integer> getRepository() {
        return functionRepo;
    }
}
