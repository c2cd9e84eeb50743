package app.diagnosis;

import app.diagnosis.model.DiagnosisRequest;

import o.a.a.x;

public class PathMapper implements x<DiagnosisRequest.Category, String> {
    @Override
    public String apply(DiagnosisRequest.Category category) {
        return category.path;
    }
}
