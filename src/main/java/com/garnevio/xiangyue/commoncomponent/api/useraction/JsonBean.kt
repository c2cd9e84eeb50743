package com.garnevio.xiangyue.commoncomponent.api.useraction

/**
 * A province of the area list (assets/province.json, read by the profile page's location picker): its name, its
 * cities, and each city's areas. The picker shows [pickerViewText].
 */
class JsonBean(val name: String = "", val city: List<CityBean> = emptyList()) {

    val cityList: List<CityBean>
        get() = city

    val pickerViewText: String
        get() = name

    override fun toString(): String = name

    class CityBean(val name: String = "", val area: List<String> = emptyList())
}
