// Stand-in for React Native's Promise: the JavaScript side hands one to each call that answers.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, Throwable throwable);
}
