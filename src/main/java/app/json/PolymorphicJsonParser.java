/*
 * Parses JSON into subclasses of a common target class by reading a type name from a configured
 * field and mapping it to a registered class. A Builder fills the parser's type map and settings,
 * then build() creates a Gson whose adapter for the target class does that lookup, plus an
 * optional adapter for an enclosing target type. The enclosing adapter records the type name it
 * sees in currentType, which nested target-class objects reuse when they lack the field or when
 * useCurrentType is set. Unknown names fall back to a default class, or yield null when none is
 * registered.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;

import app.json.JsonUtil;
import m.app.util.GsonProvider;

import org.json.JSONObject;

/**
 * 一种支持多态的json解析解析器，结合Builder来使用。
 * <p>
 * 1. 所有可能的子类和内部类都需要实现接口{@link T}。
 * <p>
 * 2. 使用 `PolymorphicJsonParser<JsonListener> parser = new PolymorphicJsonParser.Builder<JsonListener>().build()`
 * 构建parser。
 * <p>
 * 3. 在{@link Builder}里，配置好对应的各种类型，并且实现{@link
 * Builder#onTypeResolved(Object, String)}这个回调方法。
 * <p>
 * 4. 使用上一步生成的parser来解析json。在当且仅在这个方法执行后前，parser内的各属性才是有效的。
 * <p>
 * 需要注意的是，这种多态解析是有一定限制的，我们认为一般在一个字典中，所有的key对应的value最终解析出来的对象类名是一致的。
 *
 */
public class PolymorphicJsonParser<T> {
	/**
	 * Filled by the Builder and read at parse time, so registrations made after build() still take
	 * effect.
	 */
	private HashMap<String, Class<? extends T>> typeMap = new HashMap<String, Class<? extends T>>();
	private String typeField;
	private Class<T> targetClass;
	private Type targetType;
	private boolean useCurrentType;

	/**
	 * Last type name read by SubtypeDeserializer; it stays on the parser between parses and serves
	 * TypeDeserializer as a fallback.
	 */
	private String currentType;

	private Gson gson;
	/**
	 * Lazily built gson holding only the target-class adapter, so SubtypeDeserializer can parse
	 * targetType without re-entering itself.
	 */
	private Gson cachedGson;

	private Builder<T> builder;

	/**
	 * builder for the PolymophicJsonParser
	 *
	 * @param <T>
	 */
	public static class Builder<T> {

		private TypeDeserializer deserializer;
		private PolymorphicJsonParser<T> parser;

		/**
		 * The fallback applies only once a class is registered under this key.
		 */
		public String defaultTypeName = "default_type";
		public Class<? extends T> defaultClass;
		/**
		 * When set, its content replaces the incoming element whenever the default class is used.
		 */
		public JSONObject defaultJson;

		public Builder() {
			parser = new PolymorphicJsonParser<T>();
			parser.builder = this;
		}

		private boolean hasDefaultType() {
			return parser.typeMap.containsKey(defaultTypeName);
		}

		private boolean containsType(String typename) {
			return parser.typeMap.containsKey(typename);
		}

		private TypeDeserializer getDeserializer() {
			return deserializer;
		}

		/**
		 * A JSON null yields the empty string; other elements go through getAsString.
		 */
		private String readTypeName(JsonElement e) {
			String typestring = "";
			if (e.isJsonNull()) {
				typestring = "";
			} else {
				typestring = e.getAsString();
			}
			return typestring;
		}

		/**
		 * set the fields in json indicating the type
		 *
		 * @param fieldname
		 * @return
		 */
		public Builder<T> setTypeField(String fieldname) {
			parser.typeField = fieldname;
			return this;
		}

		/**
		 * register types
		 *
		 * @param typename
		 * @param subtype
		 * @return
		 */
		public Builder<T> registerType(String typename, Class<? extends T> subtype) {
			parser.typeMap.put(typename, subtype);
			return this;
		}

		/**
		 * 设置默认类型。当没有type字段指明类型时，使用{@link default_type}
		 *
		 * @param defaultType
		 * @param defaultClass
		 * @return
		 */
		public Builder<T> registerDefaultType(String defaultType, Class<? extends T> defaultClass,
				JSONObject defaultJson) {
			// Calling this twice leaves the earlier default registered as an ordinary type; only
			// the latest name acts as the default.
			defaultTypeName = defaultType;
			this.defaultClass = defaultClass;
			this.defaultJson = defaultJson;
			parser.typeMap.put(defaultType, defaultClass);
			return this;
		}

		/**
		 * set the type class
		 *
		 * @param clazz
		 * @return
		 */
		public Builder<T> setTargetClass(Class<T> clazz) {
			parser.targetClass = clazz;
			return this;
		}

		/**
		 * set the target type
		 *
		 * @param type
		 * @return
		 */
		public Builder<T> setTargetType(Type type) {
			parser.targetType = type;
			return this;
		}

		public Builder<T> setUseCurrentType(boolean usecurr) {
			parser.useCurrentType = usecurr;
			return this;
		}

		/**
		 * build and return parser
		 *
		 * @return
		 */
		public PolymorphicJsonParser<T> build() {
			// An unset targetClass makes build() throw IllegalStateException.
			this.deserializer = new TypeDeserializer(parser);

			GsonBuilder builder = JsonUtil.newGsonBuilder();
			if (parser.targetClass == null) {
				throw new IllegalStateException("targetClass can not be Null: ");
			}
			builder.registerTypeAdapter(parser.targetClass, deserializer);
			if (parser.targetType != null) {
				// The enclosing type gets its own adapter only when setTargetType was called.
				builder.registerTypeAdapter(parser.targetType, new SubtypeDeserializer(parser));
			}
			parser.gson = builder.create();
			return parser;
		}

		/**
		 * callback method for custom json string
		 *
		 * @param targetobj
		 * @param currenttype
		 */
		public void onTypeResolved(T targetobj, String currenttype) {
			// for custom code
		}

		/**
		 * Called after each enclosing object is parsed; currenttype is null when that object has
		 * no type field.
		 */
		public void onSubtypeResolved(Object targetobj, String currenttype) {
			// for custom code
		}

		private class SubtypeDeserializer implements JsonDeserializer<Object> {
			private final PolymorphicJsonParser<T> parser;

			@Override
			public Object deserialize(JsonElement element, Type type, JsonDeserializationContext context)
					throws JsonParseException {
				// parse as the target type when the type is registered or a default type exists,
				// else return null.
				String ctype = null;
				Gson locgson = parser.createGson();
				// The element must be a JSON object for this cast; currentType changes only when
				// the field is present, so a missing field keeps the previous value.
				JsonElement et = ((JsonObject) element).get(parser.typeField);
				if (et != null) {
					ctype = readTypeName(et);
					parser.setCurrentType(ctype);
				}
				// With a default registered, every object is parsed even if ctype is unknown or
				// null, leaving the fallback to TypeDeserializer.
				if (containsType(ctype) || hasDefaultType()) {
					Object obj = locgson.fromJson(element, parser.targetType);
					onSubtypeResolved(obj, ctype);
					return obj;
				} else {
					return null;
				}
			}

			private SubtypeDeserializer(PolymorphicJsonParser<T> parser) {
				this.parser = parser;
			}
		}

		private class TypeDeserializer implements JsonDeserializer<T> {
			private final PolymorphicJsonParser<T> parser;

			private TypeDeserializer(PolymorphicJsonParser<T> parser) {
				this.parser = parser;
			}

			@Override
			public T deserialize(JsonElement element, Type type, JsonDeserializationContext context)
					throws JsonParseException {
				Gson _gson = parser.getGson();
				JsonObject target = ((JsonObject) element);
				JsonElement typefield = target.get(parser.typeField);
				String currtype = null;
				// Precedence: the recorded currentType when useCurrentType is set, else this
				// object's own field, else the recorded currentType.
				if (parser.useCurrentType) {
					currtype = parser.getCurrentType();
				} else if (typefield != null) {
					currtype = readTypeName(typefield);
				} else {
					currtype = parser.getCurrentType();
				}

				if (!containsType(currtype)) {
					if (hasDefaultType() == false) {
						return null;
					}
					Class<? extends T> c = parser.typeMap.get(defaultTypeName);
					Gson locgson = _gson;
					// If the requested type is the resolved class itself, the parser's gson could
					// route back into this adapter, so the shared gson from GsonProvider is used
					// instead.
					if (type.equals(c)) {
						locgson = GsonProvider.getGson();
					}
					T t;
					// Example: with type "x" unregistered and a default present, the default class
					// is filled from defaultJson when set, ignoring the element, and
					// onTypeResolved still receives "x".
					if (defaultJson == null) {
						t = locgson.fromJson(element, c);
					} else {
						t = locgson.fromJson(defaultJson.toString(), c);
					}
					onTypeResolved(t, currtype);
					return t;
				}

				// Registered name: the element is parsed directly into its class.
				Class<? extends T> clazz = parser.typeMap.get(currtype);
				T t;
				Gson locgson = _gson;
				if (type.equals(clazz)) {
					locgson = GsonProvider.getGson();
				}
				t = locgson.fromJson(element, clazz);
				onTypeResolved(t, currtype);

				return t;
			}
		}

	}

	private PolymorphicJsonParser() {
	}

	public Gson getGson() {
		return this.gson;
	}

	private String getCurrentType() {
		return this.currentType;
	}

	private void setCurrentType(String type) {
		this.currentType = type;
	}

	public Gson createGson() {
		// Built once on first use; later changes to targetClass do not reach it.
		if (cachedGson == null) {
			cachedGson = JsonUtil.newGsonBuilder().registerTypeAdapter(targetClass, getBuilder().getDeserializer()).create();
		}
		return cachedGson;
	}

	private Builder<T> getBuilder() {
		return builder;
	}

	/**
	 * Parses json into clazz with the registered types (the gson that holds their adapters).
	 */
	public <V> V fromJson(String json, Class<V> clazz) {
		return gson.fromJson(json, clazz);
	}

	public <V> V fromJson3(String json, Class<V> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * Same gson as fromJson, but takes a Type so generic targets such as lists can be parsed.
	 */
	public <V> V fromJson2(String json, Type type) {
		return gson.fromJson(json, type);
	}

	/**
	 * Counts the default entry too, when one is registered.
	 */
	public int getTypeCount() {
		return this.typeMap.size();
	}
}
