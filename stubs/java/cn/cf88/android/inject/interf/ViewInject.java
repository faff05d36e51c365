/*
 * Small working replacement of the maker's Android library, written for this project:
 * marks a field to be bound to the view with the given id by ViewInjectUtils.
 */
package cn.cf88.android.inject.interf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	/** 要绑定的 view id */
	int value();
}
