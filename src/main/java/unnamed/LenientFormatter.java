/*
 * Builds a message by substituting arguments into a template in order, and never fails because an
 * argument's toString throws. Each argument's text is spliced into the output at the next
 * placeholder found. Arguments left over after the placeholders run out are appended after the
 * template as a bracketed, comma-separated list, for example " [a, b]".
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LenientFormatter {
    public static String format(String template, Object... args) {
        int argCount = args.length;
        int templateLen = template.length();
        // Capacity guess of the template length plus 16 characters per argument; it is only a
        // sizing hint, and the builder grows if needed.
        StringBuilder sb = new StringBuilder(templateLen + (argCount * 16));
        int templateIdx = 0;
        int argIdx = 0;
        while (argIdx < args.length) {
            int placeholderIdx = template.indexOf("", templateIdx);
            if (placeholderIdx == -1) break;
            sb.append(template, templateIdx, placeholderIdx);
            sb.append(lenientToString(args[argIdx]));
            templateIdx = placeholderIdx + 2;
            argIdx++;
        }
        sb.append(template, templateIdx, template.length());
        // Reached only when arguments outnumber placeholders; the separator switches from " [" to
        // ", " after the first extra argument.
        if (argIdx < args.length) {
            String sep = " [";
            do {
                sb.append(sep);
                sb.append(lenientToString(args[argIdx]));
                sep = ", ";
                argIdx++;
            } while (argIdx < args.length);
            sb.append(']');
        }
        return sb.toString();
    }

    private static String lenientToString(Object obj) {
        // A null argument is rendered as the text null rather than passed to toString.
        if (obj == null) return "null";
        try {
            return obj.toString();
        } catch (Exception e) {
            String cls = obj.getClass().getName();
            String hash = Integer.toHexString(System.identityHashCode(obj));
            int clsLen = cls.length();
            int hashLen = String.valueOf(hash).length();
            String objStr = new StringBuilder(clsLen + 1 + hashLen)
                    .append(cls).append("@").append(hash).toString();
            Logger logger = Logger.getLogger("com.google.common.base.Strings");
            logger.logp(Level.WARNING, "com.google.common.base.Strings", 
                "lenientToString", 
                "Exception during lenientFormat for ".concat(objStr), e);
            String exClass = e.getClass().getName();
            int exClassLen = exClass.length();
            return new StringBuilder(8 + objStr.length() + exClassLen + 1)
                    .append("<").append(objStr).append(" threw ").append(exClass).append(">").toString();
        }
    }
}
