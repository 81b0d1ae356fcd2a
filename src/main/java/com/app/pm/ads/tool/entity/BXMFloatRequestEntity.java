/*
 * Holds a response that pairs one BXMFloatEntity payload with a success flag, exposed through
 * plain getters and setters with no checks.
 */
package com.app.pm.ads.tool.entity;

public class BXMFloatRequestEntity {

    private BXMFloatEntity returnValue;
    private boolean successed;

    public BXMFloatEntity getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(BXMFloatEntity returnValue) {
        this.returnValue = returnValue;
    }

    public boolean isSuccessed() {
        return successed;
    }

    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }


}
