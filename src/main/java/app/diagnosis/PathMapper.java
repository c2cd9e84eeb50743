/*
 * Turns a category that passed the upload filter into its path, the last step of the chain.
 */
package app.diagnosis;

import app.diagnosis.model.DiagnosisRequest;

import java.util.function.Function;

public class PathMapper implements Function<DiagnosisRequest.Category, String> {
    @Override
    public String apply(DiagnosisRequest.Category category) {
        return category.path;
    }
}
