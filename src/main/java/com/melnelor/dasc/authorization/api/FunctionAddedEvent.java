/*
 * Spring event whose source is a saved Function; publishing it creates that function's shine.
 */
package com.melnelor.dasc.authorization.api;

import com.melnelor.dcc.security.api.authorization.Function;

import org.springframework.context.ApplicationEvent;

/**
 * 事件源为功能
 *
 */
public class FunctionAddedEvent extends ApplicationEvent {

    public FunctionAddedEvent(Function function) {
        super(function);
    }
}
