/*
 * Spring Data repository for UserEntity, keyed by Integer, with paging and lookup by guid.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

public interface UserRepo extends GuidCrudRepository<UserEntity, Integer> {
}
