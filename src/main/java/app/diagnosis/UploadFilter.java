package app.diagnosis;

import android.text.TextUtils;

import app.diagnosis.model.DiagnosisRequest;

import o.a.a.C;

public class UploadFilter implements C<DiagnosisRequest.Category> {
    @Override
    public boolean test(DiagnosisRequest.Category category) {
        return category != null && TextUtils.equals(category.action, "upload")
                && !TextUtils.isEmpty(category.path);
    }
}
