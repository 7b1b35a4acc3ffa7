/*
 * Holds one aop string, given at construction and replaceable through the setter.
 */
package com.example.funrunpassenger.bean;

public class AliPayBean {

    private String aop;

    public AliPayBean(String aop) {
        this.aop = aop;
    }

    public String getAop() {
        return aop;
    }

    public void setAop(String aop) {
        this.aop = aop;
    }
}
