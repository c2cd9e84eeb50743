/*
 * Collects key/value options, each with a scope, label and priority, in insertion order; addOption
 * returns the builder for chaining.
 */
package app.push.comm;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ConfigBuilder {

    /**
     * getOptions returns this same list, so changes a caller makes to it change the builder.
     */
    public final List<Option> options = new ArrayList();

    @NonNull
    public List<Option> getOptions() {
        return this.options;
    }

    public ConfigBuilder addOption(@NonNull Option option) {
        this.options.add(option);
        return this;
    }

    public static class Option {

        public String key;

        public String value;

        public String scope;

        public String label;

        /**
         * Stays 3 unless withPriority sets it; withPriority also returns the option for chaining.
         */
        public int priority = 3;

        public Option(String key, String value, String scope, String label) {
            this.key = key;
            this.value = value;
            this.scope = scope;
            this.label = label;
        }

        public Option withPriority(int priority) {
            this.priority = priority;
            return this;
        }
    }
}
