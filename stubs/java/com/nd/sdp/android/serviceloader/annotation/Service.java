// Stand-in for the service loader's annotation that names the interface a class provides.
package com.nd.sdp.android.serviceloader.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Service {
    Class<?> value();
}
