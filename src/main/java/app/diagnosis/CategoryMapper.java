package app.diagnosis;

import app.diagnosis.model.DiagnosisRequest;

import o.a.a.x;

public class CategoryMapper implements x<DiagnosisRequest, DiagnosisRequest.Category> {
    @Override
    public DiagnosisRequest.Category apply(DiagnosisRequest request) {
        return request.category;
    }
}
