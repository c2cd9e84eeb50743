/*
 * Collects the Class objects passed as type arguments to the generic interfaces that an object's
 * runtime class declares directly; interfaces on superclasses are not examined, per
 * getGenericInterfaces. For example, an object whose class implements Callback<String> yields
 * [String.class], and Callback<Foo[]> yields [Foo[].class].
 */
package network.log;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class GenericTypes {

	@NonNull
	public static ArrayList<Class<?>> getInterfaceTypeArguments(@Nullable Object object) {
		ArrayList<Class<?>> types = new ArrayList<>();
		if (object == null) {
			// A null object yields an empty list, never null.
			return types;
		}
		Class<?> cls = object.getClass();
		Type[] genericInterfaces;
		try {
			genericInterfaces = cls.getGenericInterfaces();
			if (genericInterfaces.length <= 0) {
				return types;
			}
		} catch (Throwable ignore) {
			return types;
		}
		for (Type type : genericInterfaces) {
			if (type instanceof ParameterizedType) {
				Type[] actualTypeArguments = null;
				try {
					actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
				} catch (Throwable ignore) {
				}
				if (actualTypeArguments != null) {
					for (Type typeArgument : actualTypeArguments) {
						// Wildcards, type variables and parameterized arguments match neither
						// branch and are skipped.
						if (typeArgument instanceof Class) {
							types.add((Class<?>) typeArgument);
						} else if (typeArgument instanceof GenericArrayType) {
							Class<?> componentType = (Class<?>) ((GenericArrayType) typeArgument)
								.getGenericComponentType();
							// A zero-length array of the component type is created only to get its
							// array class, e.g. String gives String[].class.
							Object instance = Array.newInstance(componentType, 0);
							types.add(instance.getClass());
						}
					}
				}
			}
		}
		return types;
	}
}
