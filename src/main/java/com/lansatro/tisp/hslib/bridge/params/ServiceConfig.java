/*
 * Generic holder that pairs a source app view id with a parameters object of type T, storing and
 * returning both references unchanged.
 */
package com.lansatro.tisp.hslib.bridge.params;

public class ServiceConfig<T> {
    private String srcAppViewId;
    private T params;

    public String getSrcAppViewId() {
        return srcAppViewId;
    }

    public void setSrcAppViewId(String srcAppViewId) {
        this.srcAppViewId = srcAppViewId;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
