package com.melnelor.dasc.shine.api;

import org.springframework.context.ApplicationEvent;

/**
 * 防篡改
 *
 */
public interface ShineSvc {

    /**
     * 用户增加事件处理
     *
     * @param event 事件
     */
    void onUserAdded(ApplicationEvent event);

    /**
     * 用户变更事件处理
     *
     * @param event 事件
     */
    void onUserChanged(ApplicationEvent event);

    /**
     * 功能增加事件处理
     *
     * @param event 事件
     */
    void onFunctionAdded(ApplicationEvent event);

    /**
     * 功能变更事件处理
     *
     * @param event 事件
     */
    void onFunctionChanged(ApplicationEvent event);

    /**
     * 功能删除事件处理
     *
     * @param event 事件
     */
    void onFunctionDeleted(ApplicationEvent event);
}
