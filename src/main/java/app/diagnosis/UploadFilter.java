/*
 * Passes a category only when it is non-null, its action is exactly "upload" (case matters) and
 * its path is non-empty.
 */
package app.diagnosis;

import android.text.TextUtils;

import app.diagnosis.model.DiagnosisRequest;

import java.util.function.Predicate;

public class UploadFilter implements Predicate<DiagnosisRequest.Category> {
    @Override
    public boolean test(DiagnosisRequest.Category category) {
        return category != null && TextUtils.equals(category.action, "upload")
                && !TextUtils.isEmpty(category.path);
    }
}
