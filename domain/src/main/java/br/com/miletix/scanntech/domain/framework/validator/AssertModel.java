/*
 * Adds map-based checks to Spring's Assert; each one fails by throwing IllegalArgumentException
 * with a Portuguese message that lists the offending keys. The key checks first reject a null map,
 * then walk the keys in order, collecting names into a comma-separated buffer and tracking a flag.
 * Required-field checks compare the trimmed string form of each value, and the type checks use
 * instanceof. Plain type checks skip null keys; the "Positive" variants treat a null as a failure.
 */
package br.com.miletix.scanntech.domain.framework.validator;

import br.com.miletix.scanntech.shared.server.Model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import org.springframework.util.Assert;

public class AssertModel extends Assert {

    private static final String OS_PARAMETROS = "O(s) parametro(s) ";

    public static void camposObrigatorios(Map<String, Object> map, String... keys) {

        //Verifica se o objeto eh nulo
        isNull(map);
        // Collects every blank key, not just the first, so one failure reports them all.
        StringBuilder keysValueNull = new StringBuilder();

        for (String key : keys) {
            Object obj = map.get(key);
            String value = obj != null ? obj.toString() : null;
            // Any value is judged by its toString after trimming, so "  " counts as missing while
            // 0 or false count as filled.
            value = value != null && !value.isEmpty() ? value.trim() : "";
            if (value.isEmpty()) {
                keysValueNull.append(key).append(",");
            }
        }

        // Keys "a" and "b", with "a" mapped to " " and "b" absent, give the message "Campo[s]
        // Obrigatorio : [a,b,]".
        Assert.isTrue((keysValueNull.toString().isEmpty()), "Campo[s] Obrigatorio : [" + keysValueNull.toString() + "]");
    }

    public static void nenhumCampoPreenchido(Map<String, Object> map, String... keys) {

        //Verifica se o objeto eh nulo
        isNull(map);
        boolean preencheuAlgumCampo = false;
        StringBuilder keysValueNull = new StringBuilder();

        // Stops at the first filled key. On failure no key was filled, so the buffer lists every
        // key; with no keys at all the check always fails.
        for (String key : keys) {
            keysValueNull.append(key).append(",  ");
            Object obj = map.get(key);
            String value = obj != null ? obj.toString() : null;
            value = value != null && !value.isEmpty() ? value.trim() : "";
            if (!value.isEmpty()) {
                preencheuAlgumCampo = true;
                break;
            }
        }

        Assert.isTrue(preencheuAlgumCampo, "Pelo menos um dos campos: [" + keysValueNull.toString() + "] devem ser preenchidos");
    }

    private static void isNull(Map<String, Object> map) {
        // Throws IllegalArgumentException when map is null; the key checks call it before any
        // map.get.
        Assert.notNull(map, "Os parametros nao devem ser vazio");
    }


    public static void notEmpty(final Model iModel, final String message) {
        // Spring's Assert.notEmpty throws IllegalArgumentException with the given message when the
        // model is null or empty.
        Assert.notEmpty(iModel, message);
    }

    /**
     * Absent or null keys are skipped and not reported; if no key has a value, the assertion
     * fails. Any key of another type fails it too, wherever it stands. The type must match exactly,
     * so a Long or Short under the key does not count as Integer.
     */
    public static void validateInteger(Map<String, Object> map, String... keys) {

        //Verifica se o objeto eh nulo
        isNull(map);

        boolean isInteger = false;
        StringBuilder keysValueNull = new StringBuilder();

        for (String key : keys) {
            Object obj = map.get(key);
            if (obj != null) {
                if (obj instanceof Integer) {
                    isInteger = true;
                } else {
                    isInteger = false;
                    keysValueNull.append(key).append(",");
                }
            }
        }
        Assert.isTrue(isInteger && keysValueNull.length() == 0, OS_PARAMETROS + keysValueNull.toString() + " deve(m) ser do tipo Inteiro");
    }

    public static void validatePositiveInteger(Map<String, Object> map, String... keys) {

        //Verifica se o objeto eh nulo
        isNull(map);

        // Every key must hold a non-null Integer: absent or null keys are reported just like
        // values of other types. Only presence and type are checked, and an empty key list fails
        // because the flag stays false.
        boolean isInteger = false;
        StringBuilder keysValueNull = new StringBuilder();

        for (String key : keys) {
            Object obj = map.get(key);
            if (obj != null && obj instanceof Integer) {
                isInteger = true;
            } else {
                isInteger = false;
                keysValueNull.append(key).append(",");
            }
        }
        Assert.isTrue(isInteger && keysValueNull.length() == 0, OS_PARAMETROS + keysValueNull.toString() + " deve(m) ser do tipo Inteiro");
    }

    public static void validateDouble(Map<String, Object> map, String... keys) {

        //Verifica se o objeto eh nulo
        isNull(map);

        // Follows validateInteger: null keys are skipped and at least one key must hold a value.
        // Only an exact Double passes, so a Float or Integer fails.
        boolean isDouble = false;
        StringBuilder keysValueNull = new StringBuilder();

        for (String key : keys) {
            Object obj = map.get(key);
            if (obj != null) {
                if (obj instanceof Double) {
                    isDouble = true;
                } else {
                    isDouble = false;
                    keysValueNull.append(key).append(",");
                }
            }
        }
        Assert.isTrue(isDouble && keysValueNull.length() == 0, OS_PARAMETROS + keysValueNull.toString() + " deve(m) ser do tipo Double");
    }

    public static void validatePositiveDouble(Map<String, Object> map, String... keys) {

        //Verifica se o objeto eh nulo
        isNull(map);

        // Every key must hold a non-null Double, and an empty key list fails.
        boolean isDouble = false;
        StringBuilder keysValueNull = new StringBuilder();

        for (String key : keys) {
            Object obj = map.get(key);
            if (obj != null && obj instanceof Double) {
                isDouble = true;
            } else {
                isDouble = false;
                keysValueNull.append(key).append(",");
            }
        }
        Assert.isTrue(isDouble && keysValueNull.length() == 0, OS_PARAMETROS + keysValueNull.toString() + " deve(m) ser do tipo Double");
    }

    public static void validateBigDecimal(Map<String, Object> map, String... keys) {

        //Verifica se o objeto eh nulo
        isNull(map);

        boolean isBigDecimal = false;
        StringBuilder keysValueNull = new StringBuilder();

        for (String key : keys) {
            Object obj = map.get(key);
            if (obj != null) {
                // instanceof also accepts subclasses of BigDecimal.
                if (obj instanceof BigDecimal) {
                    isBigDecimal = true;
                } else {
                    isBigDecimal = false;
                    keysValueNull.append(key).append(",");
                }
            }
        }
        Assert.isTrue(isBigDecimal && keysValueNull.length() == 0, OS_PARAMETROS + keysValueNull.toString() + " deve(m) ser do tipo BigDecimal");
    }

    public static void validatePositiveBigDecimal(Map<String, Object> map, String... keys) {

        //Verifica se o objeto eh nulo
        isNull(map);

        // Every key must hold a non-null BigDecimal; a Double or Long fails.
        boolean isBigDecimal = false;
        StringBuilder keysValueNull = new StringBuilder();

        for (String key : keys) {
            Object obj = map.get(key);
            if (obj != null && obj instanceof BigDecimal) {
                isBigDecimal = true;
            } else {
                isBigDecimal = false;
                keysValueNull.append(key).append(",");
            }
        }
        Assert.isTrue(isBigDecimal && keysValueNull.length() == 0, OS_PARAMETROS + keysValueNull.toString() + " deve(m) ser do tipo BigDecimal");
    }

    public static void validateDate(Map<String, Object> map, String... keys) {

        //Verifica se o objeto eh nulo
        isNull(map);

        boolean isDate = false;
        StringBuilder keysValueNull = new StringBuilder();

        for (String key : keys) {
            Object obj = map.get(key);
            if (obj != null) {
                // java.util.Date subclasses such as java.sql.Timestamp pass, but java.time types
                // such as LocalDate do not.
                if (obj instanceof Date) {
                    isDate = true;
                } else {
                    isDate = false;
                    keysValueNull.append(key).append(",");
                }
            }
        }
        Assert.isTrue(isDate && keysValueNull.length() == 0, OS_PARAMETROS + keysValueNull.toString() + " deve(m) ser do tipo Date");
    }

    public static void validatePositiveDate(Map<String, Object> map, String... keys) {

        //Verifica se o objeto eh nulo
        isNull(map);

        // Every key must hold a non-null Date; absent keys are reported by name.
        boolean isDate = false;
        StringBuilder keysValueNull = new StringBuilder();

        for (String key : keys) {
            Object obj = map.get(key);
            if (obj != null && obj instanceof Date) {
                isDate = true;
            } else {
                isDate = false;
                keysValueNull.append(key).append(",");
            }
        }
        Assert.isTrue(isDate && keysValueNull.length() == 0, OS_PARAMETROS + keysValueNull.toString() + " deve(m) ser do tipo Date");
    }

    public static void validateBoolean(Map<String, Object> map, String... keys) {

        //Verifica se o objeto eh nulo
        isNull(map);

        // Only Boolean objects pass; the strings "true" or "false" are reported as wrong type.
        boolean isBoolean = false;
        StringBuilder keysValueNull = new StringBuilder();

        for (String key : keys) {
            Object obj = map.get(key);
            if (obj != null) {
                if (obj instanceof Boolean) {
                    isBoolean = true;
                } else {
                    isBoolean = false;
                    keysValueNull.append(key).append(",");
                }
            }
        }
        Assert.isTrue(isBoolean && keysValueNull.length() == 0, OS_PARAMETROS + keysValueNull.toString() + " deve(m) ser do tipo Boolean");
    }

    public static void validatePositiveBoolean(Map<String, Object> map, String... keys) {

        //Verifica se o objeto eh nulo
        isNull(map);

        // Every key must hold a non-null Boolean, and an empty key list fails.
        boolean isBoolean = false;
        StringBuilder keysValueNull = new StringBuilder();

        for (String key : keys) {
            Object obj = map.get(key);
            if (obj != null && obj instanceof Boolean) {
                isBoolean = true;
            } else {
                isBoolean = false;
                keysValueNull.append(key).append(",");
            }
        }
        Assert.isTrue(isBoolean && keysValueNull.length() == 0, OS_PARAMETROS + keysValueNull.toString() + " deve(m) ser do tipo Boolean");
    }

    public static void validateString(Map<String, Object> map, String... keys) {

        //Verifica se o objeto eh nulo
        isNull(map);

        boolean isString = false;
        StringBuilder keysValueNull = new StringBuilder();

        for (String key : keys) {
            Object obj = map.get(key);
            if (obj != null) {
                // An empty String still passes, because only the type is checked here.
                if (obj instanceof String) {
                    isString = true;
                } else {
                    isString = false;
                    keysValueNull.append(key).append(",");
                }
            }
        }
        Assert.isTrue(isString && keysValueNull.length() == 0, OS_PARAMETROS + keysValueNull.toString() + " deve(m) ser do tipo String");
    }

    public static void validatePositiveString(Map<String, Object> map, String... keys) {

        //Verifica se o objeto eh nulo
        isNull(map);

        // Every key must hold a non-null String, including an empty one; absent keys are reported.
        boolean isString = false;
        StringBuilder keysValueNull = new StringBuilder();

        for (String key : keys) {
            Object obj = map.get(key);
            if (obj != null && obj instanceof String) {
                isString = true;
            } else {
                isString = false;
                keysValueNull.append(key).append(",");
            }
        }
        Assert.isTrue(isString && keysValueNull.length() == 0, OS_PARAMETROS + keysValueNull.toString() + " deve(m) ser do tipo String");
    }

    public static void validateModelEmpty(Model map) {
        // Fails with "O parâmetro enviado está vazio" when the model has no entries.
        boolean modelNotEmpty = false;
        if (!map.isEmpty()) {
            modelNotEmpty = true;
        }
        Assert.isTrue(modelNotEmpty, "O parâmetro enviado está vazio");
    }
}
