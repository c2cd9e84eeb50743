/*
 * Annotation that RequestConfig.fromRequest reads by reflection to pick a request's URL and body
 * type.
 */
package app.network.request

import tech.fenmeria.network.IKNetworkManager

/**
 * Runtime retention lets getAnnotation see it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ApiRequest(
    /**
     * 用于从 serviceInfo 中取得对应的url
     */
    val urlKey: String,

    /**
     * [urlKey] 在serviceInfo 中取不到对应的url时，使用的兜底url
     */
    val backupUrl: String = "",
    val contentType: IKNetworkManager.BUILD_TYPE = IKNetworkManager.BUILD_TYPE.JSON)
