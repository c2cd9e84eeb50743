/*
 * Fills each "%s" in the template with the next argument in order. Placeholders left unused stay
 * as written, and surplus arguments are appended in brackets. Example: ("x%s y%s", 1) gives "x1
 * y%s", and ("x%s", 1, 2, 3) gives "x1 [2, 3]".
 */
package app.files;

public class TextFormatter {

    public static String format(String template, Object... args) {
        // A null template becomes the text "null" instead of throwing.
        template = String.valueOf(template);

        // start substituting the arguments into the placeholders
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            // Skips the two characters of the "%s" just filled, so scanning resumes after it.
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }
}
