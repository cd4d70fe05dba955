/*
 * Domain interface for functions, keyed by integer id, with inherited generic operations.
 */
package com.melnelor.dasc.authorization.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.authorization.impl.jpa.FunctionEntity;

public interface FunctionDmn extends GenericDmn<FunctionEntity, Integer> {
}
