package com.dramelia;

import com.facebook.react.bridge.Promise;

/** Stands where the JavaScript side would wait on a module call. */
class CapturingPromise implements Promise {
    Object value;

    @Override
    public void resolve(Object value) {
        this.value = value;
    }

    @Override
    public void reject(String code, Throwable throwable) {
        throw new AssertionError(code, throwable);
    }
}
