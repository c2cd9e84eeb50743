/*
 * Gson model for a diagnosis config shaped {"category":{"action":...,"path":...}}; a missing key
 * leaves its field null.
 */
package app.diagnosis.model;

import com.google.gson.annotations.SerializedName;

// 诊断信息
public class DiagnosisRequest {

    @SerializedName("category")
    public Category category;

    public static class Category {
        @SerializedName("action")
        public String action;

        @SerializedName("path")
        public String path;
    }
}
