/*
 * Spring Data repository for FunctionEntity, keyed by Integer, with paging and lookup by guid.
 */
package com.melnelor.dasc.authorization.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

public interface FunctionRepo extends GuidCrudRepository<FunctionEntity, Integer> {
}
