/*
 * Spring event whose source is a changed Function; publishing it replaces that function's shine
 * with a fresh digest and JSON.
 */
package com.melnelor.dasc.authorization.api;

import com.melnelor.dcc.security.api.authorization.Function;

import org.springframework.context.ApplicationEvent;

/**
 * 事件源为功能
 *
 */
public class FunctionChangedEvent extends ApplicationEvent {

    public FunctionChangedEvent(Function function) {
        super(function);
    }
}
