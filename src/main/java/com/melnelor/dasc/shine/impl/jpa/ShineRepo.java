/*
 * Persistence interface for ShineEntity records with Integer keys, looked up and removed by their
 * guid and type pair.
 */
package com.melnelor.dasc.shine.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dasc.shine.api.Shine;

public interface ShineRepo extends GuidCrudRepository<ShineEntity, Integer> {
    /**
     * Returns the api-level Shine type rather than ShineEntity.
     */
    Shine findByGuidAndType(String guid, String type);

    void deleteByGuidAndType(String guid, String type);
}
