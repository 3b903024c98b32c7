// Stand-in for the platform stores' filter language: a criteria over condition ids with and, or, not and parentheses.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Criteria {
    private static final Pattern TOKEN = Pattern.compile("\\(|\\)|[^\\s()]+");

    private final List<String> tokens = new ArrayList<>();

    private final Predicate<String> condition;

    private int pos;

    private Criteria(String criteria, Predicate<String> condition) {
        Matcher matcher = TOKEN.matcher(criteria);
        while (matcher.find()) {
            tokens.add(matcher.group());
        }
        this.condition = condition;
    }

    /**
     * Evaluates the criteria; {@code condition} answers whether the condition of an id holds (and throws
     * IllegalArgumentException for an unknown id).
     */
    public static boolean eval(String criteria, Predicate<String> condition) {
        Criteria parser = new Criteria(criteria, condition);
        boolean result = parser.or();
        if (parser.pos != parser.tokens.size()) {
            throw new IllegalArgumentException("bad criteria: " + criteria);
        }
        return result;
    }

    private boolean or() {
        boolean result = and();
        while (pos < tokens.size() && "or".equalsIgnoreCase(tokens.get(pos))) {
            pos++;
            result = and() | result;
        }
        return result;
    }

    private boolean and() {
        boolean result = factor();
        while (pos < tokens.size() && "and".equalsIgnoreCase(tokens.get(pos))) {
            pos++;
            result = factor() & result;
        }
        return result;
    }

    private boolean factor() {
        if (pos >= tokens.size()) {
            throw new IllegalArgumentException("criteria ends early");
        }
        String token = tokens.get(pos++);
        if ("(".equals(token)) {
            boolean result = or();
            if (pos >= tokens.size() || !")".equals(tokens.get(pos++))) {
                throw new IllegalArgumentException("unbalanced criteria");
            }
            return result;
        }
        if ("not".equalsIgnoreCase(token)) {
            return !factor();
        }
        return condition.test(token);
    }
}
