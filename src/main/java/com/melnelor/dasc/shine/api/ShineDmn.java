package com.melnelor.dasc.shine.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.shine.impl.jpa.ShineEntity;

import org.springframework.transaction.annotation.Transactional;

/**
 * Lookup and delete are keyed by subject type plus guid, so the same guid may hold one record per
 * type.
 */
public interface ShineDmn extends GenericDmn<ShineEntity, Integer> {

    /**
     * 根据类型和标识获取信息防篡改信息
     *
     * @param type     类型
     * @param identity 标识
     * @return 防篡改信息
     */
    Shine getBySubject(String type, String identity);

    /**
     * 保存
     *
     * @param shine 防篡改信息
     * @return 防篡改信息
     */
    @Transactional
    Shine save(Shine shine);

    /**
     * 根据类型和guid删除防篡改信息
     *
     * @param type     类型
     * @param identity guid
     */
    @Transactional
    void deleteByTypeAndIdentity(String type, String identity);
}
