/*
 * Extracts the category from a parsed diagnosis request, as the first step of the upload Optional
 * chain.
 */
package app.diagnosis;

import app.diagnosis.model.DiagnosisRequest;

import java.util.function.Function;

public class CategoryMapper implements Function<DiagnosisRequest, DiagnosisRequest.Category> {
    @Override
    public DiagnosisRequest.Category apply(DiagnosisRequest request) {
        return request.category;
    }
}
