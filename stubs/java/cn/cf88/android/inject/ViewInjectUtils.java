/*
 * Small working replacement of the maker's Android library, written for this project:
 * sets every @ViewInject field of an object to root.findViewById(id).
 */
package cn.cf88.android.inject;

import java.lang.reflect.Field;

import android.view.View;
import cn.cf88.android.inject.interf.ViewInject;

public class ViewInjectUtils {

	/** Binds the annotated fields of target's class and all its superclasses. */
	public static void injectViews(Object target, View root) {
		injectViews(target.getClass(), target, root);
	}

	/** Binds the annotated fields declared in clazz and its superclasses. */
	public static void injectViews(Class<?> clazz, Object target, View root) {
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = root.findViewById(inject.value());
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("cannot inject " + field, e);
				} catch (IllegalArgumentException e) {
					throw new IllegalStateException("view " + view + " does not fit " + field, e);
				}
			}
		}
	}
}
