/*
 * Rewrites stored string preferences whose current value matches a known old value. Callers set
 * currentGroup and add rules to it. migrate() then handles each group in groups: it reads the
 * string stored under the group's name, picks the first rule whose from equals that string, and
 * writes all new values in one editor batch.
 */
package app.preference;

import android.content.SharedPreferences;

import java.util.ArrayList;

public class PreferenceMigrator {

    public final SharedPreferences prefs;
    public final ArrayList<Group> groups = new ArrayList<>();

    public Group currentGroup = null;

    /**
     * Silently drops the rule when no currentGroup is set.
     */
    public void addRule(String oldValue, String newValue) {
        if (currentGroup != null) {
            Rule rule = new Rule(oldValue, newValue);
            currentGroup.rules.add(rule);
        }
    }

    public void migrate() {
        int groupCount = groups.size();

        if (groupCount <= 0) {
            return;
        }

        ArrayList<Change> changes = new ArrayList<>(groupCount);

        for (Group group : groups) {
            String value = prefs.getString(group.name, null);
            Rule currentRule = null;

            for (Rule rule : group.rules) {
                // A missing key reads as null and matches no rule; when several rules share a from
                // value, only the first in order wins.
                if (value != null && value.equals(rule.from)) {
                    currentRule = rule;
                    break;
                }
            }
            if (currentRule != null) {
                changes.add(new Change(group.name, currentRule.to));
            }
        }
        // Skips opening an editor when nothing matched.
        if (changes.size() <= 0) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        for (Change change : changes) {
            editor.putString(change.key, change.value);
        }
        // apply() commits every collected change in one batch, writing to disk in the background.
        editor.apply();
    }

    public PreferenceMigrator(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static class Change {
        public final String key;
        public final String value;

        public Change(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class Rule {
        public final String from;
        public final String to;

        public Rule(String from, String to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class Group {
        public final String name;

        public final ArrayList<Rule> rules = new ArrayList<>();

        public Group(String name) {
            this.name = name;
        }
    }
}
