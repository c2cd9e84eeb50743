package app.network.core

import com.google.gson.reflect.TypeToken

// 将一个对象转成 HashMap<String, Any?> 时使用的类型
class ObjectMapTypeToken : TypeToken<HashMap<String, Any?>>()
