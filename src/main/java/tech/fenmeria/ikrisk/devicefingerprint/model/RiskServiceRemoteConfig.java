package tech.fenmeria.ikrisk.devicefingerprint.model;

import java.util.Map;

import app.core.network.model.BaseResponse;

/**
 * The risk SDK's remote switches, as the switch URL answers them: under data.sdk_list, the settings
 * of each vendor SDK by its name.
 */
public class RiskServiceRemoteConfig extends BaseResponse {
    public Data data;

    public static class Data {
        public Map<String, Object> sdk_list;
    }
}
