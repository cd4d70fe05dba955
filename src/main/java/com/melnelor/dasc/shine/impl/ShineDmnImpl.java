/*
 * Saves and looks up tamper-evidence records through ShineRepo. It answers the ShineDmn lookups by
 * guid and type, and turns any Shine implementation into a ShineEntity before saving it.
 */
package com.melnelor.dasc.shine.impl;

import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmnImpl;
import com.melnelor.dasc.shine.api.Shine;
import com.melnelor.dasc.shine.api.ShineDmn;
import com.melnelor.dasc.shine.impl.jpa.ShineEntity;
import com.melnelor.dasc.shine.impl.jpa.ShineRepo;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class ShineDmnImpl extends GenericDmnImpl<ShineEntity, Integer> implements ShineDmn {

    @Resource
    ShineRepo shineRepo;

    @Override
    public String getEntityName() {
        return "防篡改";
    }

    public GuidCrudRepository<ShineEntity, Integer> getRepository() {
        return shineRepo;
    }

    @Override
    public Shine getBySubject(String type, String identity) {
        // The parameters arrive as type then identity, but the repository method takes guid first,
        // so they are passed in swapped order.
        return shineRepo.findByGuidAndType(identity, type);
    }

    @Override
    public Shine save(Shine shine) {
        // A ShineEntity is saved as it is; any other Shine is first turned into a new ShineEntity
        // with BeanHelper.copyProperties.
        ShineEntity entity = shine instanceof ShineEntity ?
                (ShineEntity) shine :
                BeanHelper.copyProperties(shine, ShineEntity.class);
        return shineRepo.save(entity);
    }

    @Override
    public void deleteByTypeAndIdentity(String type, String identity) {
        shineRepo.deleteByGuidAndType(identity, type);
    }
}
